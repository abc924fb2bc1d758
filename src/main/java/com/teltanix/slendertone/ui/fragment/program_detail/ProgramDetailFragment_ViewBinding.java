/*
 * Connects ProgramDetailFragment to its layout. It looks up each annotated view by id, casts it
 * and stores it in the fragment field. Both buttons get a debouncing click listener that routes to
 * butterKnifeOnClick, so rapid repeat taps do not fire twice. unbind reverses this by clearing the
 * fields and listeners, and it may be called only once.
 */
package com.teltanix.slendertone.ui.fragment.program_detail;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltanix.slendertone.R;

public class ProgramDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private ProgramDetailFragment target;

  /**
   * The button views are kept separately so unbind can detach their listeners after the fragment
   * fields are cleared.
   */
  private View btnStartToningView;
  private View btnSetReminderView;

  public ProgramDetailFragment_ViewBinding(final ProgramDetailFragment target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if the id is missing from the layout or the view has the wrong
    // type. The message names the field involved.
    target.llProgramDetailsContainer = Utils.findRequiredViewAsType(source, R.id.llProgramDetailsContainer, "field 'llProgramDetailsContainer'", LinearLayout.class);
    target.tvProgramDescription = Utils.findRequiredViewAsType(source, R.id.tvProgramDescription, "field 'tvProgramDescription'", TextView.class);
    target.tvSessionLength = Utils.findRequiredViewAsType(source, R.id.tvSessionLength, "field 'tvSessionLength'", TextView.class);
    target.tvProgramLength = Utils.findRequiredViewAsType(source, R.id.tvProgramLength, "field 'tvProgramLength'", TextView.class);
    target.ivProgramIcon = Utils.findRequiredViewAsType(source, R.id.ivProgramIcon, "field 'ivProgramIcon'", ImageView.class);
    // This button feeds both a field and the click method, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.btnStartToning, "field 'btnStartToning' and method 'butterKnifeOnClick'");
    target.btnStartToning = Utils.castView(view, R.id.btnStartToning, "field 'btnStartToning'", Button.class);
    btnStartToningView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.butterKnifeOnClick(clicked);
      }
    });
    target.spnrSessionPerWeek = Utils.findRequiredViewAsType(source, R.id.spnrSessionPerWeek, "field 'spnrSessionPerWeek'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.btnSetReminder, "field 'btnSetReminder' and method 'butterKnifeOnClick'");
    target.btnSetReminder = Utils.castView(view, R.id.btnSetReminder, "field 'btnSetReminder'", Button.class);
    btnSetReminderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.butterKnifeOnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ProgramDetailFragment target = this.target;
    // Clearing target first makes any later call throw instead of touching nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llProgramDetailsContainer = null;
    target.tvProgramDescription = null;
    target.tvSessionLength = null;
    target.tvProgramLength = null;
    target.ivProgramIcon = null;
    target.btnStartToning = null;
    target.spnrSessionPerWeek = null;
    target.btnSetReminder = null;

    // Removing listeners drops the listeners' references to the fragment, so detached views do not
    // keep it alive.
    btnStartToningView.setOnClickListener(null);
    btnStartToningView = null;
    btnSetReminderView.setOnClickListener(null);
    btnSetReminderView = null;
  }
}
