/*
 * Looks up the quick start dialog's root layout and OK button in the inflated view. It stores the
 * root in the dialog and routes button clicks to onOkClicked. unbind clears the field and the
 * listener and may run only once.
 */
package com.teltanix.slendertone.ui.fragment.quick_start;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltanix.slendertone.R;

/**
 * Binds the dialog root and wires the OK button to onOkClicked; unbind reverses this.
 */
public class QuickStartDialog_ViewBinding implements Unbinder {
  private QuickStartDialog target;

  /**
   * Kept so that unbind can remove the listener from the same button.
   */
  private View btnAlertOkView;

  @UiThread
  public QuickStartDialog_ViewBinding(final QuickStartDialog target, View source) {
    this.target = target;

    View view;
    target.llDialogRoot = Utils.findRequiredViewAsType(source, R.id.llDialogRoot, "field 'llDialogRoot'", LinearLayout.class);
    // Throws when the layout has no btnAlertOk.
    view = Utils.findRequiredView(source, R.id.btnAlertOk, "method 'onOkClicked'");
    btnAlertOkView = view;
    // DebouncingOnClickListener ignores clicks that follow each other too quickly, so a fast
    // double tap calls onOkClicked once.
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
    QuickStartDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llDialogRoot = null;

    // Removing the listener stops a later click from calling onOkClicked on the released dialog.
    btnAlertOkView.setOnClickListener(null);
    btnAlertOkView = null;
  }
}
