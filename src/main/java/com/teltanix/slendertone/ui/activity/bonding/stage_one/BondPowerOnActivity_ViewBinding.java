/*
 * Binds the three layout views of BondPowerOnActivity into its fields and clears them again on
 * unbind. Each view is looked up by id, and the lookup fails when a view is missing or of the
 * wrong type.
 */
package com.teltanix.slendertone.ui.activity.bonding.stage_one;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.base.BaseActivity_ViewBinding;

public class BondPowerOnActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BondPowerOnActivity target;

  public BondPowerOnActivity_ViewBinding(BondPowerOnActivity target) {
    // With no source view given, lookups run against the window's decor view, so the content
    // layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public BondPowerOnActivity_ViewBinding(BondPowerOnActivity target, View source) {
    super(target, source);

    this.target = target;

    target.rlBondPowerOnContent = Utils.findRequiredViewAsType(source, R.id.rlBondPowerOnContent, "field 'rlBondPowerOnContent'", RelativeLayout.class);
    target.ivBondPowerOnIndicationCircle = Utils.findRequiredViewAsType(source, R.id.ivBondPowerOnIndicationCircle, "field 'ivBondPowerOnIndicationCircle'", ImageView.class);
    target.flBondPowerOnHardwareController = Utils.findRequiredViewAsType(source, R.id.flBondPowerOnHardwareController, "field 'flBondPowerOnHardwareController'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    BondPowerOnActivity target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBondPowerOnContent = null;
    target.ivBondPowerOnIndicationCircle = null;
    target.flBondPowerOnHardwareController = null;

    super.unbind();
  }
}
