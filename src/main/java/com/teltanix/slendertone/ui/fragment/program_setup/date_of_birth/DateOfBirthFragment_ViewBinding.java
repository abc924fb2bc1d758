/*
 * Wires the fragment's dvDateOfBirth field to the DateView with id dvDateInputView in the inflated
 * layout, and clears it on unbind.
 */
package com.teltanix.slendertone.ui.fragment.program_setup.date_of_birth;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.ui.view.DateView;

public class DateOfBirthFragment_ViewBinding implements Unbinder {
  private DateOfBirthFragment target;

  public DateOfBirthFragment_ViewBinding(DateOfBirthFragment target, View source) {
    this.target = target;

    // Binding fails if the layout lacks dvDateInputView or that view is not a DateView.
    target.dvDateOfBirth = Utils.findRequiredViewAsType(source, R.id.dvDateInputView, "field 'dvDateOfBirth'", DateView.class);
  }

  @Override
  public void unbind() {
    // A second unbind throws, because the first one already cleared the target.
    DateOfBirthFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dvDateOfBirth = null;
  }
}
