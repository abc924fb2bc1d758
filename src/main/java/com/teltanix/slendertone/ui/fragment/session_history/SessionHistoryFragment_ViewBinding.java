/*
 * Binds the history fragment's RecyclerView field to the view with id rvRecyclerView and nulls it
 * on unbind. unbind throws IllegalStateException if called a second time.
 */
package com.teltanix.slendertone.ui.fragment.session_history;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltanix.slendertone.R;

public class SessionHistoryFragment_ViewBinding implements Unbinder {
  private SessionHistoryFragment target;

  public SessionHistoryFragment_ViewBinding(SessionHistoryFragment target, View source) {
    this.target = target;

    // The field name differs from the id, so this lookup must follow the id given in the
    // fragment's annotation.
    target.rvSessionHistory = Utils.findRequiredViewAsType(source, R.id.rvRecyclerView, "field 'rvSessionHistory'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SessionHistoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSessionHistory = null;
  }
}
