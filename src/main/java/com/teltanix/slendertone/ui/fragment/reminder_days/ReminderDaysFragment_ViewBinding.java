/*
 * Binds ReminderDaysFragment's rvSessionHistory field to the view with id rvRecyclerView, failing
 * if it is missing or is not a RecyclerView; unbind sets the field back to null.
 */
package com.teltanix.slendertone.ui.fragment.reminder_days;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltanix.slendertone.R;

public class ReminderDaysFragment_ViewBinding implements Unbinder {
  private ReminderDaysFragment target;

  public ReminderDaysFragment_ViewBinding(ReminderDaysFragment target, View source) {
    this.target = target;

    target.rvSessionHistory = Utils.findRequiredViewAsType(source, R.id.rvRecyclerView, "field 'rvSessionHistory'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ReminderDaysFragment target = this.target;
    // Unbinding twice throws, since the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSessionHistory = null;
  }
}
