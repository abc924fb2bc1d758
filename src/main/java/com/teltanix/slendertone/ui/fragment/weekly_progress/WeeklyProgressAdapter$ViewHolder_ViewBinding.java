/*
 * Fills the seven text fields of a WeeklyProgressAdapter row holder from its row layout and nulls
 * all seven on unbind. Because every lookup is optional, any field whose id the inflated layout
 * lacks stays null. For that reason onBindViewHolder checks each field before writing to it.
 */
package com.teltanix.slendertone.ui.fragment.weekly_progress;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltanix.slendertone.R;

/**
 * Binds a weekly progress row. Every lookup is optional because header and session layouts
 * contain different subsets of these views.
 */
public final class WeeklyProgressAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WeeklyProgressAdapter.ViewHolder target;

  public WeeklyProgressAdapter$ViewHolder_ViewBinding(WeeklyProgressAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findOptionalViewAsType returns null for an id missing from the layout instead of throwing.
    // It still fails when the id exists on a view that is not a TextView.
    target.tvWeeklyProgressDay = Utils.findOptionalViewAsType(source, R.id.tvWeeklyProgressDay, "field 'tvWeeklyProgressDay'", TextView.class);
    target.tvWeeklyProgressDate = Utils.findOptionalViewAsType(source, R.id.tvWeeklyProgressDate, "field 'tvWeeklyProgressDate'", TextView.class);
    target.tvDate = Utils.findOptionalViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDuration = Utils.findOptionalViewAsType(source, R.id.tvDuration, "field 'tvDuration'", TextView.class);
    target.tvFitPoints = Utils.findOptionalViewAsType(source, R.id.tvFitPoints, "field 'tvFitPoints'", TextView.class);
    target.tvFitPointsDesc = Utils.findOptionalViewAsType(source, R.id.tvFitPointsDesc, "field 'tvFitPointsDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    WeeklyProgressAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this, a second unbind throws instead of clearing the fields twice.
    this.target = null;

    target.tvWeeklyProgressDay = null;
    target.tvWeeklyProgressDate = null;
    target.tvDate = null;
    target.tvTitle = null;
    target.tvDuration = null;
    target.tvFitPoints = null;
    target.tvFitPointsDesc = null;
  }
}
