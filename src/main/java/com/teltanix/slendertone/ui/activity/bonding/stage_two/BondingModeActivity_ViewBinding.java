/*
 * Finds the activity's indicator ImageView in the inflated layout and assigns it, then clears it
 * again on unbind. The one-argument constructor binds against the window's decor view.
 */
package com.teltanix.slendertone.ui.activity.bonding.stage_two;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.base.BaseActivity_ViewBinding;

public class BondingModeActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BondingModeActivity target;

  public BondingModeActivity_ViewBinding(BondingModeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BondingModeActivity_ViewBinding(BondingModeActivity target, View source) {
    super(target, source);

    this.target = target;

    target.ivBondModeOnIndicationCircle = Utils.findRequiredViewAsType(source, R.id.ivBondModeOnIndicationCircle, "field 'ivBondModeOnIndicationCircle'", ImageView.class);
  }

  @Override
  public void unbind() {
    BondingModeActivity target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBondModeOnIndicationCircle = null;

    super.unbind();
  }
}
