/*
 * Binds PhotoOptionsDialog's root layout, both option buttons and the close button, and routes
 * each button's clicks to its handler. BlurDialog.onDestroyView calls unbind, which clears the
 * fields and click listeners; a second unbind throws.
 */
package com.teltanix.slendertone.ui.fragment.dialog;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltanix.slendertone.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class PhotoOptionsDialog_ViewBinding implements Unbinder {
  /**
   * Null after unbind.
   */
  private PhotoOptionsDialog target;

  /**
   * The button views are kept so that unbind can remove their listeners.
   */
  private View btnOption1View;
  private View btnOption2View;
  private View fabCloseView;

  @UiThread
  public PhotoOptionsDialog_ViewBinding(final PhotoOptionsDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if an id is missing or its view has another type, so the layout must
    // contain all four views.
    target.rlDialogRoot = Utils.findRequiredViewAsType(source, R.id.rlDialogRoot, "field 'rlDialogRoot'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btnOption1, "field 'btnOption1' and method 'onClickOption1'");
    target.btnOption1 = Utils.castView(view, R.id.btnOption1, "field 'btnOption1'", AppCompatButton.class);
    btnOption1View = view;
    // Debounced: further clicks are ignored until the listener re-enables itself on the main
    // thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOption1();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnOption2, "field 'btnOption2' and method 'onClickOption2'");
    target.btnOption2 = Utils.castView(view, R.id.btnOption2, "field 'btnOption2'", AppCompatButton.class);
    btnOption2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOption2();
      }
    });
    view = Utils.findRequiredView(source, R.id.fabClose, "field 'fabClose' and method 'onClickClose'");
    target.fabClose = Utils.castView(view, R.id.fabClose, "field 'fabClose'", FloatingActionButton.class);
    fabCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Only the close handler receives the clicked view, which it uses for haptic feedback.
        target.onClickClose(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoOptionsDialog target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlDialogRoot = null;
    target.btnOption1 = null;
    target.btnOption2 = null;
    target.fabClose = null;

    // Removing the listeners lets the views drop their references to the fragment.
    btnOption1View.setOnClickListener(null);
    btnOption1View = null;
    btnOption2View.setOnClickListener(null);
    btnOption2View = null;
    fabCloseView.setOnClickListener(null);
    fabCloseView = null;
  }
}
