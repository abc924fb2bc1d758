/*
 * Connects the fragment's rvOptions field to the RecyclerView with that id in the inflated view,
 * and clears it again on unbind.
 */
package com.teltanix.slendertone.ui.fragment.program_setup.gender;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltanix.slendertone.R;

public class GenderFragment_ViewBinding implements Unbinder {
  private GenderFragment target;

  public GenderFragment_ViewBinding(GenderFragment target, View source) {
    this.target = target;

    // Binding fails at once if the view lacks this id or the view is not a RecyclerView.
    target.rvOptions = Utils.findRequiredViewAsType(source, R.id.rvOptions, "field 'rvOptions'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GenderFragment target = this.target;
    // A second unbind throws instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvOptions = null;
  }
}
