/*
 * Binds the seven layout views of BondingConfirmSerialActivity into its fields and routes the
 * confirm and not-mine buttons to onConfirmClicked and onClickNotMine. Every lookup is by id and
 * fails when a view is missing or of the wrong type. unbind reverses all of it: it nulls the
 * fields, removes both click listeners and then lets the base binding clear its own.
 */
package com.teltanix.slendertone.ui.activity.bonding.stage_three;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.base.BaseActivity_ViewBinding;

public class BondingConfirmSerialActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BondingConfirmSerialActivity target;

  /**
   * The two button views are kept here so that unbind can still remove their listeners after the
   * activity's fields are nulled.
   */
  private View confirmView;
  private View notMineView;

  public BondingConfirmSerialActivity_ViewBinding(BondingConfirmSerialActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BondingConfirmSerialActivity_ViewBinding(final BondingConfirmSerialActivity target, View source) {
    super(target, source);

    this.target = target;

    target.rlBondConfirmContent = Utils.findRequiredViewAsType(source, R.id.rlBondConfirmContent, "field 'rlBondConfirmContent'", RelativeLayout.class);
    target.tvSerialTitle = Utils.findRequiredViewAsType(source, R.id.tvSerialTitle, "field 'tvSerialTitle'", TextView.class);
    target.tvSerialNumber = Utils.findRequiredViewAsType(source, R.id.tvSerialNumber, "field 'tvSerialNumber'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm' and method 'onConfirmClicked'");
    // One lookup serves both the field and the click handler, so the field and the listener refer
    // to the same view.
    target.btnConfirm = Utils.castView(view, R.id.btnConfirm, "field 'btnConfirm'", Button.class);
    confirmView = view;
    // The debouncing listener ignores clicks that follow in quick succession, so one tap triggers
    // onConfirmClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onConfirmClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNotMine, "field 'btnNotMine' and method 'onClickNotMine'");
    target.btnNotMine = Utils.castView(view, R.id.btnNotMine, "field 'btnNotMine'", Button.class);
    notMineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickNotMine();
      }
    });
    target.flBondingSerialNumber = Utils.findRequiredViewAsType(source, R.id.flBondingSerialNumber, "field 'flBondingSerialNumber'", FrameLayout.class);
    target.tvSerialNumberSmall = Utils.findRequiredViewAsType(source, R.id.tvSerialNumberSmall, "field 'tvSerialNumberSmall'", TextView.class);
  }

  @Override
  public void unbind() {
    BondingConfirmSerialActivity target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBondConfirmContent = null;
    target.tvSerialTitle = null;
    target.tvSerialNumber = null;
    target.btnConfirm = null;
    target.btnNotMine = null;
    target.flBondingSerialNumber = null;
    target.tvSerialNumberSmall = null;

    // The anonymous listeners hold the activity through target, so removing them drops the views'
    // references to it.
    confirmView.setOnClickListener(null);
    confirmView = null;
    notMineView.setOnClickListener(null);
    notMineView = null;

    super.unbind();
  }
}
