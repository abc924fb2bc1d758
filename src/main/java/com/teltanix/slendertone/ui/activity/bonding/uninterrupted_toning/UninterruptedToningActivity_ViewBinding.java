/*
 * Binds UninterruptedToningActivity's yes and no buttons from the layout. Their clicks are routed
 * to onYesClicked and onNoClicked through ButterKnife's debouncing listener. The raw views are
 * kept so unbind can detach the listeners after the target's fields are nulled. Calling unbind
 * twice throws.
 */
package com.teltanix.slendertone.ui.activity.bonding.uninterrupted_toning;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.base.BaseActivity_ViewBinding;

public class UninterruptedToningActivity_ViewBinding extends BaseActivity_ViewBinding {
  private UninterruptedToningActivity target;

  /**
   * Kept apart from target.iBtnYes so the listener can still be removed once the target reference
   * is gone.
   */
  private View iBtnYesView;

  private View iBtnNoView;

  public UninterruptedToningActivity_ViewBinding(UninterruptedToningActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UninterruptedToningActivity_ViewBinding(final UninterruptedToningActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, using the description string
    // in its message.
    view = Utils.findRequiredView(source, R.id.iBtnYes, "field 'iBtnYes' and method 'onYesClicked'");
    target.iBtnYes = Utils.castView(view, R.id.iBtnYes, "field 'iBtnYes'", AppCompatButton.class);
    iBtnYesView = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap calls onYesClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onYesClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iBtnNo, "field 'iBtnNo' and method 'onNoClicked'");
    target.iBtnNo = Utils.castView(view, R.id.iBtnNo, "field 'iBtnNo'", AppCompatButton.class);
    iBtnNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNoClicked();
      }
    });
  }

  @Override
  public void unbind() {
    UninterruptedToningActivity target = this.target;
    // Guards against a second unbind, since target is nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iBtnYes = null;
    target.iBtnNo = null;

    // Listeners are removed so the views no longer call into the released activity.
    iBtnYesView.setOnClickListener(null);
    iBtnYesView = null;
    iBtnNoView.setOnClickListener(null);
    iBtnNoView = null;

    super.unbind();
  }
}
