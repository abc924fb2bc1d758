/*
 * Attaches the date input view to the fragment's field when the fragment binds its layout, and
 * clears that field again on unbind.
 */
package com.teltanix.slendertone.ui.fragment.program_setup.motivation_confirmation;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.ui.view.DateView;

public class MotivationConfirmationFragment_ViewBinding implements Unbinder {
    private MotivationConfirmationFragment target;

    public MotivationConfirmationFragment_ViewBinding(MotivationConfirmationFragment target, View source) {
        this.target = target;

        // Throws when the id is missing or the view is not a DateView, naming the field in the
        // message.
        target.dvDateInputView = Utils.findRequiredViewAsType(source, R.id.dvDateInputView, "field 'dvDateInputView'", DateView.class);
    }

    @Override
    public void unbind() {
        MotivationConfirmationFragment target = this.target;
        // Clearing target first makes a second unbind throw instead of repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dvDateInputView = null;
    }
}
