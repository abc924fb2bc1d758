/*
 * ButterKnife binding for the photo fragment. The constructor looks up each of the four required
 * photo views, casts it into the fragment's field and sets a debouncing listener that calls
 * onPhotoClicked. It also keeps each view in its own field so unbind can clear the fragment's
 * fields and remove the listeners. unbind works once; a second call throws.
 */
package com.teltanix.slendertone.ui.fragment.before_and_after;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltanix.slendertone.R;

/**
 * Binds the four photo slots and routes their clicks to onPhotoClicked; unbind reverses this.
 */
public class BeforeAndAfterFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private BeforeAndAfterFragment target;

  /**
   * The views are kept here so their listeners can still be removed after the fragment's fields
   * are cleared.
   */
  private View ivBeforeFrontView;
  private View ivBeforeSideView;
  private View ivAfterFrontView;
  private View ivAfterSideView;

  @UiThread
  public BeforeAndAfterFragment_ViewBinding(final BeforeAndAfterFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the id, and uses the description to name the
    // field and method that needed it.
    view = Utils.findRequiredView(source, R.id.ivBeforeFront, "field 'ivBeforeFront' and method 'onPhotoClicked'");
    target.ivBeforeFront = Utils.castView(view, R.id.ivBeforeFront, "field 'ivBeforeFront'", ImageView.class);
    ivBeforeFrontView = view;
    // The debouncing listener drops repeated clicks that come too close together, so a quick
    // double tap reaches onPhotoClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhotoClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBeforeSide, "field 'ivBeforeSide' and method 'onPhotoClicked'");
    target.ivBeforeSide = Utils.castView(view, R.id.ivBeforeSide, "field 'ivBeforeSide'", ImageView.class);
    ivBeforeSideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhotoClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivAfterFront, "field 'ivAfterFront' and method 'onPhotoClicked'");
    target.ivAfterFront = Utils.castView(view, R.id.ivAfterFront, "field 'ivAfterFront'", ImageView.class);
    ivAfterFrontView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhotoClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivAfterSide, "field 'ivAfterSide' and method 'onPhotoClicked'");
    target.ivAfterSide = Utils.castView(view, R.id.ivAfterSide, "field 'ivAfterSide'", ImageView.class);
    ivAfterSideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhotoClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BeforeAndAfterFragment target = this.target;
    // A second unbind finds target null here and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the guard above trips on any later call.
    this.target = null;

    // Nulling these is what makes the fragment's null checks in setPhoto skip work after its view
    // is gone.
    target.ivBeforeFront = null;
    target.ivBeforeSide = null;
    target.ivAfterFront = null;
    target.ivAfterSide = null;

    // Removing the listeners drops the views' references to the fragment.
    ivBeforeFrontView.setOnClickListener(null);
    ivBeforeFrontView = null;
    ivBeforeSideView.setOnClickListener(null);
    ivBeforeSideView = null;
    ivAfterFrontView.setOnClickListener(null);
    ivAfterFrontView = null;
    ivAfterSideView.setOnClickListener(null);
    ivAfterSideView = null;
  }
}
