/*
 * Uses the same binding pattern for the motivation page: it fills rvOptions from the inflated view
 * and nulls it on unbind, which can run only once.
 */
package com.teltanix.slendertone.ui.fragment.program_setup.motivation;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltanix.slendertone.R;

public class MotivationFragment_ViewBinding implements Unbinder {
  private MotivationFragment target;

  public MotivationFragment_ViewBinding(MotivationFragment target, View source) {
    this.target = target;

    // Binding fails at once if the layout has no RecyclerView with this id.
    target.rvOptions = Utils.findRequiredViewAsType(source, R.id.rvOptions, "field 'rvOptions'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MotivationFragment target = this.target;
    // A repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvOptions = null;
  }
}
