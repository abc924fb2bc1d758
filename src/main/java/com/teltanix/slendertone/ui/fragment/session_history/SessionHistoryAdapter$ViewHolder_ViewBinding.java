/*
 * Binds and releases the five TextView fields of a history row holder. The constructor finds each
 * id in the row view and throws if one is missing or is not a TextView. unbind nulls the same
 * fields and throws IllegalStateException on a second call, because it clears target before
 * anything else. Each field bound in the constructor must have a matching null in unbind.
 */
package com.teltanix.slendertone.ui.fragment.session_history;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltanix.slendertone.R;

public final class SessionHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SessionHistoryAdapter.ViewHolder target;

  public SessionHistoryAdapter$ViewHolder_ViewBinding(SessionHistoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tvDuration, "field 'tvDuration'", TextView.class);
    target.tvFitPoints = Utils.findRequiredViewAsType(source, R.id.tvFitPoints, "field 'tvFitPoints'", TextView.class);
    target.tvFitPointsDesc = Utils.findRequiredViewAsType(source, R.id.tvFitPointsDesc, "field 'tvFitPointsDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    SessionHistoryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDate = null;
    target.tvTitle = null;
    target.tvDuration = null;
    target.tvFitPoints = null;
    target.tvFitPointsDesc = null;
  }
}
