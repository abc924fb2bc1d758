/*
 * Wires ProgramProgressFragment's list field to the view with id rvRecyclerView and clears it on
 * unbind. The lookup throws if that view is missing or is not a RecyclerView, and a second unbind
 * throws as well.
 */
package com.teltanix.slendertone.ui.fragment.program_progress;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltanix.slendertone.R;

public class ProgramProgressFragment_ViewBinding implements Unbinder {
  private ProgramProgressFragment target;

  public ProgramProgressFragment_ViewBinding(ProgramProgressFragment target, View source) {
    this.target = target;

    target.rvProgramProgress = Utils.findRequiredViewAsType(source, R.id.rvRecyclerView, "field 'rvProgramProgress'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ProgramProgressFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvProgramProgress = null;
  }
}
