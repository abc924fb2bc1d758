/*
 * Fills ReminderFragment's @BindView fields from the inflated layout and sends clicks on
 * llReminder and btnSave to butterKnifeOnClick through debouncing listeners. unbind clears those
 * fields and listeners and may run only once; it is what sets the fragment's view fields to null,
 * which is why the fragment's callbacks null-check them.
 */
package com.teltanix.slendertone.ui.fragment.reminder;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltanix.slendertone.R;

public class ReminderFragment_ViewBinding implements Unbinder {
  private ReminderFragment target;

  /**
   * The two clickable views are kept so unbind can detach their listeners.
   */
  private View view2131296375;

  private View view2131296604;

  @UiThread
  public ReminderFragment_ViewBinding(final ReminderFragment target, View source) {
    this.target = target;

    View view;
    // The findRequired helpers throw when the id is missing from the layout, naming the field in
    // the message.
    target.timePicker = Utils.findRequiredViewAsType(source, R.id.timePicker, "field 'timePicker'", TimePicker.class);
    view = Utils.findRequiredView(source, R.id.llReminder, "field 'llReminder' and method 'butterKnifeOnClick'");
    target.llReminder = Utils.castView(view, R.id.llReminder, "field 'llReminder'", LinearLayout.class);
    view2131296604 = view;
    // The debouncing listener drops rapid repeat clicks, in addition to the fragment disabling
    // btnSave while a save runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.butterKnifeOnClick(clicked);
      }
    });
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tvDay, "field 'tvDay'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnSave, "field 'btnSave' and method 'butterKnifeOnClick'");
    target.btnSave = Utils.castView(view, R.id.btnSave, "field 'btnSave'", Button.class);
    view2131296375 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.butterKnifeOnClick(clicked);
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReminderFragment target = this.target;
    // A second call throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timePicker = null;
    target.llReminder = null;
    target.tvDay = null;
    target.btnSave = null;
    target.progressBar = null;

    view2131296604.setOnClickListener(null);
    view2131296604 = null;
    view2131296375.setOnClickListener(null);
    view2131296375 = null;
  }
}
