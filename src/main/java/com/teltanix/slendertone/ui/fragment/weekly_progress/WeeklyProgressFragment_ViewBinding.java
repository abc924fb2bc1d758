package com.teltanix.slendertone.ui.fragment.weekly_progress;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltanix.slendertone.R;

/**
 * Binds the view with id rvRecyclerView to rvWeeklyProgress. unbind nulls the field and throws on
 * a second call.
 */
public class WeeklyProgressFragment_ViewBinding implements Unbinder {
  private WeeklyProgressFragment target;

  public WeeklyProgressFragment_ViewBinding(WeeklyProgressFragment target, View source) {
    this.target = target;

    target.rvWeeklyProgress = Utils.findRequiredViewAsType(source, R.id.rvRecyclerView, "field 'rvWeeklyProgress'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    WeeklyProgressFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvWeeklyProgress = null;
  }
}
