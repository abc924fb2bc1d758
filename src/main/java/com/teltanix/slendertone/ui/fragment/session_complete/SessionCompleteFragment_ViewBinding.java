/*
 * Ties SessionCompleteFragment to its inflated layout. The constructor looks up each bound view by
 * id, checks its type and stores it on the fragment, then puts a debouncing click listener on the
 * View Progress button that forwards to the fragment's onClick. unbind reverses this by nulling
 * every field and detaching the listener, and it may run only once per binding.
 */
package com.teltanix.slendertone.ui.fragment.session_complete;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.ui.view.FitScoreProgressBar;

public class SessionCompleteFragment_ViewBinding implements Unbinder {
  private SessionCompleteFragment target;

  /**
   * Kept so that unbind can remove the listener from the same button.
   */
  private View btnViewProgressView;

  public SessionCompleteFragment_ViewBinding(final SessionCompleteFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails for a missing id or a view of the wrong class, naming the
    // quoted field in its message.
    target.tvSessionMaxIntensity = Utils.findRequiredViewAsType(source, R.id.tvSessionMaxIntensity, "field 'tvSessionMaxIntensity'", TextView.class);
    target.tvSessionFitPoints = Utils.findRequiredViewAsType(source, R.id.tvSessionFitPoints, "field 'tvSessionFitPoints'", TextView.class);
    target.tvSessionAvgIntensity = Utils.findRequiredViewAsType(source, R.id.tvSessionAvgIntensity, "field 'tvSessionAvgIntensity'", TextView.class);
    target.llLastSession = Utils.findRequiredViewAsType(source, R.id.llLastSession, "field 'llLastSession'", LinearLayout.class);
    target.pbFitScore = Utils.findRequiredViewAsType(source, R.id.pbFitScore, "field 'pbFitScore'", FitScoreProgressBar.class);
    target.tvProgressWeekTarget = Utils.findRequiredViewAsType(source, R.id.tvProgressWeekTarget, "field 'tvProgressWeekTarget'", TextView.class);
    target.llWeeksProgress = Utils.findRequiredViewAsType(source, R.id.llWeeksProgress, "field 'llWeeksProgress'", LinearLayout.class);
    target.llWeeksComplete = Utils.findRequiredViewAsType(source, R.id.llWeeksComplete, "field 'llWeeksComplete'", LinearLayout.class);
    target.tvWeeksCompleted = Utils.findRequiredViewAsType(source, R.id.tvWeeksCompleted, "field 'tvWeeksCompleted'", TextView.class);
    target.llProgramProgress = Utils.findRequiredViewAsType(source, R.id.llProgramProgress, "field 'llProgramProgress'", LinearLayout.class);
    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tvHeader, "field 'tvHeader'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.btnViewProgress, "method 'onClick'");
    btnViewProgressView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so rapid repeated
    // taps trigger onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // target is final and captured here, so the listener keeps calling this fragment until
        // unbind removes it.
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    SessionCompleteFragment target = this.target;
    // A second call throws because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSessionMaxIntensity = null;
    target.tvSessionFitPoints = null;
    target.tvSessionAvgIntensity = null;
    target.llLastSession = null;
    target.pbFitScore = null;
    target.tvProgressWeekTarget = null;
    target.llWeeksProgress = null;
    target.llWeeksComplete = null;
    target.tvWeeksCompleted = null;
    target.llProgramProgress = null;
    target.tvHeader = null;

    // Detaching the listener drops the button's reference back to the fragment.
    btnViewProgressView.setOnClickListener(null);
    btnViewProgressView = null;
  }
}
