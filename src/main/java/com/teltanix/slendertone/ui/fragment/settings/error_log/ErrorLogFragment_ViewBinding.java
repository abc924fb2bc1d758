/*
 * Attaches the fragment's list view by id and detaches it again. The lookup is required, so a
 * layout without that id fails at bind time instead of leaving a null field. unbind clears the
 * field once and throws on any later call.
 */
package com.teltanix.slendertone.ui.fragment.settings.error_log;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltanix.slendertone.R;

public class ErrorLogFragment_ViewBinding implements Unbinder {
  private ErrorLogFragment target;

  @UiThread
  public ErrorLogFragment_ViewBinding(ErrorLogFragment target, View source) {
    this.target = target;

    target.rvErrorLog = Utils.findRequiredViewAsType(source, R.id.rvRecyclerView, "field 'rvErrorLog'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ErrorLogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvErrorLog = null;
  }
}
