/*
 * Binds ErrorDialogFragment's annotated view fields to the views in its inflated layout, and
 * routes the OK button's clicks to onOkClicked. ButterKnife.bind creates it in onCreateView.
 * unbind, called from BlurDialog.onDestroyView, reverses every assignment.
 */
package com.teltanix.slendertone.ui.fragment.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltanix.slendertone.R;

public class ErrorDialogFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. It is null after unbind, which is how a second unbind is detected.
     */
    private ErrorDialogFragment target;

    /**
     * Kept so that unbind can detach the click listener.
     */
    private View btnAlertOkView;

    @UiThread
    public ErrorDialogFragment_ViewBinding(final ErrorDialogFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing from the layout or belongs to a view of another
        // type.
        target.llDialogRoot = Utils.findRequiredViewAsType(source, R.id.llDialogRoot, "field 'llDialogRoot'", LinearLayout.class);
        target.tvAlertTitle = Utils.findRequiredViewAsType(source, R.id.tvAlertTitle, "field 'tvAlertTitle'", TextView.class);
        target.tvAlertMessage = Utils.findRequiredViewAsType(source, R.id.tvAlertMessage, "field 'tvAlertMessage'", TextView.class);
        target.ivAlertImage = Utils.findRequiredViewAsType(source, R.id.ivAlertImage, "field 'ivAlertImage'", AppCompatImageView.class);
        view = Utils.findRequiredView(source, R.id.btnAlertOk, "field 'btnAlertOk' and method 'onOkClicked'");
        target.btnAlertOk = Utils.castView(view, R.id.btnAlertOk, "field 'btnAlertOk'", Button.class);
        btnAlertOkView = view;
        // The debouncing listener ignores further clicks until it re-enables itself on the main
        // thread, so a quick double tap calls onOkClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOkClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ErrorDialogFragment target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llDialogRoot = null;
        target.tvAlertTitle = null;
        target.tvAlertMessage = null;
        target.ivAlertImage = null;
        target.btnAlertOk = null;

        // Detaching the listener drops the button's reference to this binding and, through it, to
        // the fragment.
        btnAlertOkView.setOnClickListener(null);
        btnAlertOkView = null;
    }
}
