/*
 * Connects a ToningTipAlertDialogFragment to its layout. The switch and root layout are stored in
 * the fragment's fields. Checked changes on the switch go to onToningTipSwitchClicked, and clicks
 * on the OK button go to onOkClicked. unbind() clears both fields and both listeners, and a second
 * call throws IllegalStateException. The OK button is looked up for its click handler only and is
 * never stored in the fragment.
 */
package com.teltanix.slendertone.ui.fragment.toning_tip_alert_dialog;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltanix.slendertone.R;

public class ToningTipAlertDialogFragment_ViewBinding implements Unbinder {
  private ToningTipAlertDialogFragment target;

  /**
   * Held so unbind() can detach the checked-change listener after the fragment's field is nulled.
   */
  private View swToningTipView;

  private View btnAlertOkView;

  public ToningTipAlertDialogFragment_ViewBinding(final ToningTipAlertDialogFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.swToningTip, "field 'swToningTip' and method 'onToningTipSwitchClicked'");
    target.swToningTip = Utils.castView(view, R.id.swToningTip, "field 'swToningTip'", SwitchCompat.class);
    // The view is typed as View, so it is cast to CompoundButton to attach a checked-change
    // listener; SwitchCompat is a CompoundButton.
    swToningTipView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onToningTipSwitchClicked(isChecked);
      }
    });
    target.rlDialogRoot = Utils.findRequiredViewAsType(source, R.id.rlDialogRoot, "field 'rlDialogRoot'", RelativeLayout.class);
    // Required only for its click method, so the lookup describes just the method and no cast
    // follows.
    view = Utils.findRequiredView(source, R.id.btnAlertOk, "method 'onOkClicked'");
    btnAlertOkView = view;
    // The debouncing listener drops a quick repeat tap, so onOkClicked, and through it dismiss,
    // runs once per tap burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOkClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ToningTipAlertDialogFragment target = this.target;
    // The first unbind nulls target, so any further call fails here before any listener is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swToningTip = null;
    target.rlDialogRoot = null;

    ((CompoundButton) swToningTipView).setOnCheckedChangeListener(null);
    swToningTipView = null;
    // Removing both listeners stops the switch and button from calling into the fragment after its
    // views are released.
    btnAlertOkView.setOnClickListener(null);
    btnAlertOkView = null;
  }
}
