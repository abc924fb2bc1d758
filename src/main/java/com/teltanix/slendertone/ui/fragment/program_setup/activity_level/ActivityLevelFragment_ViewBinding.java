/*
 * Wires the fragment's rvOptions field to the RecyclerView with id rvOptions in the inflated
 * layout, and clears it again on unbind.
 */
package com.teltanix.slendertone.ui.fragment.program_setup.activity_level;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltanix.slendertone.R;

public class ActivityLevelFragment_ViewBinding implements Unbinder {
  private ActivityLevelFragment target;

  public ActivityLevelFragment_ViewBinding(ActivityLevelFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the layout has no rvOptions view or it is not a
    // RecyclerView.
    target.rvOptions = Utils.findRequiredViewAsType(source, R.id.rvOptions, "field 'rvOptions'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ActivityLevelFragment target = this.target;
    // Calling unbind a second time throws, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvOptions = null;
  }
}
