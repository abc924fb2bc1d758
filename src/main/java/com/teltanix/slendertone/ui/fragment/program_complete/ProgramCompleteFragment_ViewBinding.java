/*
 * Connects ProgramCompleteFragment to its inflated layout. The constructor looks up each required
 * view by id, assigns it to the fragment's field and wires the medal and the two buttons to the
 * fragment's click handlers. unbind reverses this by nulling the fragment's view fields and
 * removing the click listeners. Those nulled fields are what the fragment's
 * shouldDisplayEndOfProgramMedal checks detect.
 */
package com.teltanix.slendertone.ui.fragment.program_complete;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltanix.slendertone.R;

public class ProgramCompleteFragment_ViewBinding implements Unbinder {
  private ProgramCompleteFragment target;

  /**
   * These fields keep the three clickable views so unbind can detach their listeners later.
   */
  private View view2131296987;

  private View view2131296380;

  private View view2131296376;

  public ProgramCompleteFragment_ViewBinding(final ProgramCompleteFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is of another type, naming the
    // quoted field in its message.
    target.flProgramCompletionRoot = Utils.findRequiredViewAsType(source, R.id.flProgramCompletionRoot, "field 'flProgramCompletionRoot'", FrameLayout.class);
    target.flParentViewGroup = Utils.findRequiredViewAsType(source, R.id.flParentViewGroup, "field 'flParentViewGroup'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.vMedal, "field 'vMedal' and method 'medalOnClick'");
    target.vMedal = view;
    view2131296987 = view;
    // The debouncing listener from ButterKnife drops repeat clicks that arrive before it
    // re-enables itself on a following main-thread message.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.medalOnClick();
      }
    });
    target.tvFitPointsTarget = Utils.findRequiredViewAsType(source, R.id.tvFitPointsTarget, "field 'tvFitPointsTarget'", TextView.class);
    target.tvFitPointsEarned = Utils.findRequiredViewAsType(source, R.id.tvFitPointsEarned, "field 'tvFitPointsEarned'", TextView.class);
    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tvHeader, "field 'tvHeader'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnTakePhoto, "method 'takePhotoOnClick'");
    view2131296380 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takePhotoOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSelectNewProgram, "method 'newProgramOnClick'");
    view2131296376 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.newProgramOnClick();
      }
    });
  }

  @Override
  public void unbind() {
    ProgramCompleteFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flProgramCompletionRoot = null;
    target.flParentViewGroup = null;
    target.vMedal = null;
    target.tvFitPointsTarget = null;
    target.tvFitPointsEarned = null;
    target.tvHeader = null;

    view2131296987.setOnClickListener(null);
    view2131296987 = null;
    view2131296380.setOnClickListener(null);
    view2131296380 = null;
    view2131296376.setOnClickListener(null);
    view2131296376 = null;
  }
}
