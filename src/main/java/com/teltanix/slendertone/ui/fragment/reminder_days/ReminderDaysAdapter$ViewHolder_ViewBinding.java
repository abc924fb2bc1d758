/*
 * Connects a reminder-day row's ViewHolder to its inflated item view: the constructor looks up the
 * day label and the check indicator by id and stores them on the holder, and unbind clears them
 * again.
 */
package com.teltanix.slendertone.ui.fragment.reminder_days;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltanix.slendertone.R;

public class ReminderDaysAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ReminderDaysAdapter.ViewHolder target;

  public ReminderDaysAdapter$ViewHolder_ViewBinding(ReminderDaysAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tvDay, "field 'tvDay'", TextView.class);
    target.viewCheck = Utils.findRequiredView(source, R.id.viewCheck, "field 'viewCheck'");
  }

  @Override
  public void unbind() {
    ReminderDaysAdapter.ViewHolder target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDay = null;
    target.viewCheck = null;
  }
}
