/*
 * Binds the privacy dialog's root layout and routes the details button's clicks to
 * onDetailsClicked. unbind, run from BlurDialog.onDestroyView, reverses both and throws if called
 * again.
 */
package com.teltanix.slendertone.ui.fragment.dialog;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltanix.slendertone.R;

public class PrivacyDialogFragment_ViewBinding implements Unbinder {
  private PrivacyDialogFragment target;

  private View btnAlertDetailsView;

  @UiThread
  public PrivacyDialogFragment_ViewBinding(final PrivacyDialogFragment target, View source) {
    this.target = target;

    View view;
    target.llPrivacyDialogRoot = Utils.findRequiredViewAsType(source, R.id.llPrivacyDialogRoot, "field 'llPrivacyDialogRoot'", LinearLayout.class);
    // The details button has no field, only a click handler, so it is kept solely here for
    // unbinding.
    view = Utils.findRequiredView(source, R.id.btnAlertDetails, "method 'onDetailsClicked'");
    btnAlertDetailsView = view;
    // Debounced, so a quick double tap starts the terms activity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDetailsClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyDialogFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llPrivacyDialogRoot = null;

    btnAlertDetailsView.setOnClickListener(null);
    btnAlertDetailsView = null;
  }
}
