/*
 * Binding that finds the error screen's title, message, image and retry button in the layout,
 * stores them in the activity's fields and sends debounced clicks on the button to
 * onTryAgainClicked. unbind works backwards, throwing if already called, clearing every field it
 * set, removing the click listener and then calling the base unbind.
 */
package com.teltanix.slendertone.ui.activity.bonding.stage_error;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.base.BaseActivity_ViewBinding;

public class BondErrorActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BondErrorActivity target;

  private View btnTryAgainView;

  public BondErrorActivity_ViewBinding(BondErrorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BondErrorActivity_ViewBinding(final BondErrorActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if a view is missing or of another type, so a layout change
    // that drops or retypes an id fails here and not later.
    target.tvErrorTitle = Utils.findRequiredViewAsType(source, R.id.tvErrorTitle, "field 'tvErrorTitle'", AppCompatTextView.class);
    target.tvErrorMessage = Utils.findRequiredViewAsType(source, R.id.tvErrorMessage, "field 'tvErrorMessage'", AppCompatTextView.class);
    target.ivErrorImage = Utils.findRequiredViewAsType(source, R.id.ivErrorImage, "field 'ivErrorImage'", ImageView.class);
    // The retry button is found once and used twice: cast into the activity field and kept in
    // btnTryAgainView so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.btnTryAgain, "field 'btnTryBondingAgain' and method 'onTryAgainClicked'");
    target.btnTryBondingAgain = Utils.castView(view, R.id.btnTryAgain, "field 'btnTryBondingAgain'", Button.class);
    btnTryAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTryAgainClicked();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    // Kept in a local variable because this.target is set to null before the fields are cleared
    // through it.
    BondErrorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvErrorTitle = null;
    target.tvErrorMessage = null;
    target.ivErrorImage = null;
    target.btnTryBondingAgain = null;

    btnTryAgainView.setOnClickListener(null);
    btnTryAgainView = null;

    super.unbind();
  }
}
