/*
 * Binding that connects the activity's continue button to onContinueClicked through a debouncing
 * click listener, and undoes it in unbind. unbind throws if called a second time, clears the
 * listener and references, and then hands off to the base binding.
 */
package com.teltanix.slendertone.ui.activity.bonding.bonding_success;

import android.view.View;

import androidx.annotation.CallSuper;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.base.BaseActivity_ViewBinding;

public class BondingSuccessActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BondingSuccessActivity target;

  private View btnContinueView;

  public BondingSuccessActivity_ViewBinding(BondingSuccessActivity target) {
    // Binds against the window's decor view, so the whole activity layout is searched for the
    // button.
    this(target, target.getWindow().getDecorView());
  }

  public BondingSuccessActivity_ViewBinding(final BondingSuccessActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnContinue, "method 'onContinueClicked'");
    btnContinueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueClicked();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    // target doubles as the bound flag: it is null only after a previous unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnContinueView.setOnClickListener(null);
    btnContinueView = null;

    super.unbind();
  }
}
