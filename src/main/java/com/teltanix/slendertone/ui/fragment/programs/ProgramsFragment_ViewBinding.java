/*
 * Binds the programs screen's RecyclerView to the fragment field, and clears it on unbind.
 */
package com.teltanix.slendertone.ui.fragment.programs;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltanix.slendertone.R;

public class ProgramsFragment_ViewBinding implements Unbinder {
  private ProgramsFragment target;

  public ProgramsFragment_ViewBinding(ProgramsFragment target, View source) {
    this.target = target;

    // A required lookup: a layout without rvRecyclerView fails here with an exception.
    target.rvWeeklyProgress = Utils.findRequiredViewAsType(source, R.id.rvRecyclerView, "field 'rvWeeklyProgress'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ProgramsFragment target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvWeeklyProgress = null;
  }
}
