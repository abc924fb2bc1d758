/*
 * Wires a ProgramProgressAdapter.ViewHolder to its row layout. The constructor looks up each
 * required view by id under the given root, casts it to the expected type and stores it in the
 * holder's field. unbind later sets those fields back to null, so the holder stops holding the
 * views. The binding keeps its target only until the first unbind, so a second call is rejected.
 */
package com.teltanix.slendertone.ui.fragment.program_progress;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.ui.view.FitScoreProgressBar;

public class ProgramProgressAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProgramProgressAdapter.ViewHolder target;

  /**
   * Utils.findRequiredViewAsType throws when the id is absent under source or the view has another
   * type. A row layout lacking any of these ten ids therefore fails here, in the constructor,
   * instead of leaving a null field.
   */
  public ProgramProgressAdapter$ViewHolder_ViewBinding(ProgramProgressAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvFitPointsTarget = Utils.findRequiredViewAsType(source, R.id.tvFitPointsTarget, "field 'tvFitPointsTarget'", TextView.class);
    target.tvWeekCount = Utils.findRequiredViewAsType(source, R.id.tvWeekCount, "field 'tvWeekCount'", TextView.class);
    target.tvDay0 = Utils.findRequiredViewAsType(source, R.id.tvDay0, "field 'tvDay0'", TextView.class);
    target.tvDay1 = Utils.findRequiredViewAsType(source, R.id.tvDay1, "field 'tvDay1'", TextView.class);
    target.tvDay2 = Utils.findRequiredViewAsType(source, R.id.tvDay2, "field 'tvDay2'", TextView.class);
    target.tvDay3 = Utils.findRequiredViewAsType(source, R.id.tvDay3, "field 'tvDay3'", TextView.class);
    target.tvDay4 = Utils.findRequiredViewAsType(source, R.id.tvDay4, "field 'tvDay4'", TextView.class);
    target.tvDay5 = Utils.findRequiredViewAsType(source, R.id.tvDay5, "field 'tvDay5'", TextView.class);
    target.tvDay6 = Utils.findRequiredViewAsType(source, R.id.tvDay6, "field 'tvDay6'", TextView.class);
    target.pbFitScore = Utils.findRequiredViewAsType(source, R.id.pbFitScore, "field 'pbFitScore'", FitScoreProgressBar.class);
  }

  @Override
  public void unbind() {
    ProgramProgressAdapter.ViewHolder target = this.target;
    // Clearing this.target before nulling the fields is what lets a repeated unbind be detected
    // and rejected with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFitPointsTarget = null;
    target.tvWeekCount = null;
    target.tvDay0 = null;
    target.tvDay1 = null;
    target.tvDay2 = null;
    target.tvDay3 = null;
    target.tvDay4 = null;
    target.tvDay5 = null;
    target.tvDay6 = null;
    target.pbFitScore = null;
  }
}
