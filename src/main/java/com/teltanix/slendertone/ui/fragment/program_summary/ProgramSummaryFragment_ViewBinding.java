/*
 * Binds the program summary fragment's views and click handlers to its fields. The constructor
 * looks up each view in the inflated root and stores it in a field of the fragment, and unbind
 * later clears those fields. Three containers, the session history, program progress and last
 * session rows, send their clicks to the same fragment method, butterKnifeOnClick, which receives
 * the clicked view so it can tell them apart. The constructor has to run after the layout is
 * inflated and before the fragment reads any of these fields, and unbind may be called only once.
 */
package com.teltanix.slendertone.ui.fragment.program_summary;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.ui.view.FitScoreProgressBar;

public class ProgramSummaryFragment_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the fragment's fields. It is set to null on unbind, which is how a
   * second unbind call is detected.
   */
  private ProgramSummaryFragment target;

  /**
   * Kept only so unbind can remove the click listener from this view. The other two view fields
   * below serve the same purpose.
   */
  private View view7f09015e;

  private View view7f090159;

  private View view7f090151;

  /**
   * Each required lookup throws an exception naming the field when the id is missing or the view
   * has another type, so a layout without one of these ids fails here and not later in the
   * fragment.
   */
  public ProgramSummaryFragment_ViewBinding(final ProgramSummaryFragment target, View source) {
    this.target = target;

    View view;
    target.tvSessionFitPoints = Utils.findRequiredViewAsType(source, R.id.tvSessionFitPoints, "field 'tvSessionFitPoints'", TextView.class);
    target.tvSessionMaxIntensity = Utils.findRequiredViewAsType(source, R.id.tvSessionMaxIntensity, "field 'tvSessionMaxIntensity'", TextView.class);
    target.tvSessionAvgIntensity = Utils.findRequiredViewAsType(source, R.id.tvSessionAvgIntensity, "field 'tvSessionAvgIntensity'", TextView.class);
    target.tvSessionTargetIntensity = Utils.findRequiredViewAsType(source, R.id.tvSessionTargetIntensity, "field 'tvSessionTargetIntensity'", TextView.class);
    target.tvProgressWeekTarget = Utils.findRequiredViewAsType(source, R.id.tvProgressWeekTarget, "field 'tvProgressWeekTarget'", TextView.class);
    target.tvWeeksCompleted = Utils.findRequiredViewAsType(source, R.id.tvWeeksCompleted, "field 'tvWeeksCompleted'", TextView.class);
    target.tvHistoryFitPoints = Utils.findRequiredViewAsType(source, R.id.tvHistoryFitPoints, "field 'tvHistoryFitPoints'", TextView.class);
    target.tvHistorySessions = Utils.findRequiredViewAsType(source, R.id.tvHistorySessions, "field 'tvHistorySessions'", TextView.class);
    target.tvHistoryTimeToning = Utils.findRequiredViewAsType(source, R.id.tvHistoryTimeToning, "field 'tvHistoryTimeToning'", TextView.class);
    target.llWeeksComplete = Utils.findRequiredViewAsType(source, R.id.llWeeksComplete, "field 'llWeeksComplete'", LinearLayout.class);
    // This view is both the llSessionHistory field and a click source, so it is looked up once and
    // then cast for the field.
    view = Utils.findRequiredView(source, R.id.llSessionHistory, "field 'llSessionHistory' and method 'butterKnifeOnClick'");
    target.llSessionHistory = Utils.castView(view, R.id.llSessionHistory, "field 'llSessionHistory'", LinearLayout.class);
    view7f09015e = view;
    // The debouncing listener drops a click that comes right after another one, so a double tap
    // does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.butterKnifeOnClick(p0);
      }
    });
    target.viewHistorySeparator = Utils.findRequiredView(source, R.id.viewHistorySeparator, "field 'viewHistorySeparator'");
    target.tvSessionFitPointsDesc = Utils.findRequiredViewAsType(source, R.id.tvSessionFitPointsDesc, "field 'tvSessionFitPointsDesc'", TextView.class);
    target.tvSessionMaxIntensityDesc = Utils.findRequiredViewAsType(source, R.id.tvSessionMaxIntensityDesc, "field 'tvSessionMaxIntensityDesc'", TextView.class);
    target.tvSessionAvgIntensityDesc = Utils.findRequiredViewAsType(source, R.id.tvSessionAvgIntensityDesc, "field 'tvSessionAvgIntensityDesc'", TextView.class);
    target.tvSessionTargetIntensityDesc = Utils.findRequiredViewAsType(source, R.id.tvSessionTargetIntensityDesc, "field 'tvSessionTargetIntensityDesc'", TextView.class);
    target.pbFitScore = Utils.findRequiredViewAsType(source, R.id.pbFitScore, "field 'pbFitScore'", FitScoreProgressBar.class);
    // This container is not stored in any fragment field and is used only to forward clicks.
    view = Utils.findRequiredView(source, R.id.llProgramProgress, "method 'butterKnifeOnClick'");
    view7f090159 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.butterKnifeOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llLastSession, "method 'butterKnifeOnClick'");
    view7f090151 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.butterKnifeOnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying the target to a local lets this binding drop its reference first and still clear the
    // fragment's fields afterwards.
    ProgramSummaryFragment target = this.target;
    // On a second call the target is already null, so this throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSessionFitPoints = null;
    target.tvSessionMaxIntensity = null;
    target.tvSessionAvgIntensity = null;
    target.tvSessionTargetIntensity = null;
    target.tvProgressWeekTarget = null;
    target.tvWeeksCompleted = null;
    target.tvHistoryFitPoints = null;
    target.tvHistorySessions = null;
    target.tvHistoryTimeToning = null;
    target.llWeeksComplete = null;
    target.llSessionHistory = null;
    target.viewHistorySeparator = null;
    target.tvSessionFitPointsDesc = null;
    target.tvSessionMaxIntensityDesc = null;
    target.tvSessionAvgIntensityDesc = null;
    target.tvSessionTargetIntensityDesc = null;
    target.pbFitScore = null;

    // The anonymous listeners capture the fragment. Removing them stops the views from keeping the
    // fragment reachable after unbind.
    view7f09015e.setOnClickListener(null);
    view7f09015e = null;
    view7f090159.setOnClickListener(null);
    view7f090159 = null;
    view7f090151.setOnClickListener(null);
    view7f090151 = null;
  }
}
