/*
 * Links RatedOutputsListFragment's rvRatedOutputs field to the RecyclerView in a layout and clears
 * that field on unbind. The first unbind drops the target, so a second call throws
 * IllegalStateException.
 */
package com.teltanix.slendertone.ui.fragment.help.rated_outputs.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltanix.slendertone.R;

public class RatedOutputsListFragment_ViewBinding implements Unbinder {
  private RatedOutputsListFragment target;

  public RatedOutputsListFragment_ViewBinding(RatedOutputsListFragment target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not a RecyclerView; the quoted text names the
    // field in that error.
    target.rvRatedOutputs = Utils.findRequiredViewAsType(source, R.id.rvRecyclerView, "field 'rvRatedOutputs'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RatedOutputsListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvRatedOutputs = null;
  }
}
