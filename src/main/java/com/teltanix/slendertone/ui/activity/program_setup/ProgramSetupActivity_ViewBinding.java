/*
 * Binds ProgramSetupActivity's pager field and connects the Next and Back buttons to onClickNext
 * and onClickBack through debouncing listeners. The button views are kept only so unbind() can
 * remove those listeners. unbind() clears everything and works once; a second call throws because
 * target is already null.
 */
package com.teltanix.slendertone.ui.activity.program_setup;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.base.BaseActivity_ViewBinding;
import com.teltanix.slendertone.ui.view.ValidationViewPager;

public class ProgramSetupActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null on unbind and used as the already-cleared marker.
   */
  private ProgramSetupActivity target;

  /**
   * Neither button has a field on the activity, so these are the only references unbind() has for
   * detaching listeners.
   */
  private View nextButtonView;

  private View backButtonView;

  public ProgramSetupActivity_ViewBinding(ProgramSetupActivity target) {
    // Binds against the window's decor view, so it needs the content view to be set first.
    this(target, target.getWindow().getDecorView());
  }

  public ProgramSetupActivity_ViewBinding(final ProgramSetupActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.vvpValidationViewPager = Utils.findRequiredViewAsType(source, R.id.vvpValidationViewPager, "field 'vvpValidationViewPager'", ValidationViewPager.class);
    view = Utils.findRequiredView(source, R.id.btnNext, "method 'onClickNext'");
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Forwards the clicked view, which onClickNext uses for haptic feedback and to disable
        // itself.
        target.onClickNext(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'onClickBack'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ProgramSetupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vvpValidationViewPager = null;

    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;

    super.unbind();
  }
}
