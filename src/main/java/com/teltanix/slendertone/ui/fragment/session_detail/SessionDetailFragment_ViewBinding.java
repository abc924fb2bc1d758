/*
 * Connects the detail fragment's annotated TextView fields to views in an inflated layout and
 * disconnects them later. The constructor looks up each id in the source view and assigns the cast
 * result to the matching field on target, and unbind nulls those same fields. The two methods must
 * stay paired: each field set in the constructor needs a matching null in unbind, and unbind may
 * succeed only once per instance.
 */
package com.teltanix.slendertone.ui.fragment.session_detail;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltanix.slendertone.R;

public class SessionDetailFragment_ViewBinding implements Unbinder {
  private SessionDetailFragment target;

  public SessionDetailFragment_ViewBinding(SessionDetailFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view is not a
    // TextView. The quoted field name appears in that error message.
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tvDuration, "field 'tvDuration'", TextView.class);
    target.tvFitPoints = Utils.findRequiredViewAsType(source, R.id.tvFitPoints, "field 'tvFitPoints'", TextView.class);
    target.tvMaxIntensity = Utils.findRequiredViewAsType(source, R.id.tvMaxIntensity, "field 'tvMaxIntensity'", TextView.class);
    target.tvAvgIntensity = Utils.findRequiredViewAsType(source, R.id.tvAvgIntensity, "field 'tvAvgIntensity'", TextView.class);
    target.tvTargetIntensity = Utils.findRequiredViewAsType(source, R.id.tvTargetIntensity, "field 'tvTargetIntensity'", TextView.class);
    target.tvFitPointsDesc = Utils.findRequiredViewAsType(source, R.id.tvFitPointsDesc, "field 'tvFitPointsDesc'", TextView.class);
    target.tvMaxIntensityDesc = Utils.findRequiredViewAsType(source, R.id.tvMaxIntensityDesc, "field 'tvMaxIntensityDesc'", TextView.class);
    target.tvAvgIntensityDesc = Utils.findRequiredViewAsType(source, R.id.tvAvgIntensityDesc, "field 'tvAvgIntensityDesc'", TextView.class);
    target.tvTargetIntensityDesc = Utils.findRequiredViewAsType(source, R.id.tvTargetIntensityDesc, "field 'tvTargetIntensityDesc'", TextView.class);
    target.tvSessionDate = Utils.findRequiredViewAsType(source, R.id.tvSessionDate, "field 'tvSessionDate'", TextView.class);
    target.tvProgramTitle = Utils.findRequiredViewAsType(source, R.id.tvProgramTitle, "field 'tvProgramTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copying to a local and then clearing this.target first makes a second unbind call fail fast
    // with IllegalStateException instead of repeating the work.
    SessionDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the fragment's references lets the old view hierarchy be released once the
    // fragment's view is destroyed while the fragment itself lives on.
    target.tvDuration = null;
    target.tvFitPoints = null;
    target.tvMaxIntensity = null;
    target.tvAvgIntensity = null;
    target.tvTargetIntensity = null;
    target.tvFitPointsDesc = null;
    target.tvMaxIntensityDesc = null;
    target.tvAvgIntensityDesc = null;
    target.tvTargetIntensityDesc = null;
    target.tvSessionDate = null;
    target.tvProgramTitle = null;
  }
}
