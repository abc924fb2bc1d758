/*
 * Connects ForgotPasswordActivity to its layout. The constructor finds each required view by id,
 * casts it to the field's type and assigns it, and wires the reset and close buttons to
 * onClickLogin and onClickClose through debouncing listeners. unbind reverses this by nulling the
 * fields and removing the listeners, and it may run only once.
 */
package com.teltanix.slendertone.ui.activity.forgot_password;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.base.BaseActivity_ViewBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class ForgotPasswordActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Set to null by unbind, which marks the binding as released.
     */
    private ForgotPasswordActivity target;

    /**
     * Kept so unbind can detach the click listeners; btnClose has no field in the activity.
     */
    private View btnResetView;
    private View btnCloseView;

    @UiThread
    public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target) {
        // Uses the window's decor view as the search root, so ids are looked up across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ForgotPasswordActivity_ViewBinding(final ForgotPasswordActivity target, View source) {
        super(target, source);

        this.target = target;

        // Fails when the id is missing or the view has another type; the quoted text names the
        // field in that error.
        target.llInputContainer = Utils.findRequiredViewAsType(source, R.id.llInputContainer, "field 'llInputContainer'", LinearLayout.class);
        target.etEmailAddress = Utils.findRequiredViewAsType(source, R.id.etEmailAddress, "field 'etEmailAddress'", TextInputEditText.class);
        target.tilEmailAddress = Utils.findRequiredViewAsType(source, R.id.tilEmailAddress, "field 'tilEmailAddress'", TextInputLayout.class);

        View view;
        view = Utils.findRequiredView(source, R.id.btnReset, "field 'btnReset' and method 'onClickLogin'");
        target.btnReset = Utils.castView(view, R.id.btnReset, "field 'btnReset'", AppCompatButton.class);
        btnResetView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // does not start two resets.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickLogin(p0);
            }
        });

        target.rlForgotPasswordContent = Utils.findRequiredViewAsType(source, R.id.rlForgotPasswordContent, "field 'rlForgotPasswordContent'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.btnClose, "method 'onClickClose'");
        btnCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickClose(p0);
            }
        });

    }

    @Override
    public void unbind() {
        ForgotPasswordActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llInputContainer = null;
        target.etEmailAddress = null;
        target.tilEmailAddress = null;
        target.btnReset = null;
        target.rlForgotPasswordContent = null;

        btnResetView.setOnClickListener(null);
        btnResetView = null;
        btnCloseView.setOnClickListener(null);
        btnCloseView = null;

        super.unbind();

    }

}
