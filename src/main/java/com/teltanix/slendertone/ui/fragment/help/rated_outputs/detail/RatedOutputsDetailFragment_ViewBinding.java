/*
 * Binds the rated-outputs fragment's recycler view to its field and throws if the layout lacks it;
 * unbind nulls the field and throws when called twice.
 */
package com.teltanix.slendertone.ui.fragment.help.rated_outputs.detail;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltanix.slendertone.R;

public class RatedOutputsDetailFragment_ViewBinding implements Unbinder {
  private RatedOutputsDetailFragment target;

  public RatedOutputsDetailFragment_ViewBinding(RatedOutputsDetailFragment target, View source) {
    this.target = target;

    target.rvRatedOutputs = Utils.findRequiredViewAsType(source, R.id.rvRecyclerView, "field 'rvRatedOutputs'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RatedOutputsDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind fail at once instead of writing to a
    // released fragment.
    this.target = null;

    target.rvRatedOutputs = null;
  }
}
