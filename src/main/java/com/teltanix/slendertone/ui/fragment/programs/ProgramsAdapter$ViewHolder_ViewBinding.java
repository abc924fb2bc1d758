/*
 * Binds the views of a programs list row to a ViewHolder's fields, and clears them again on
 * unbind.
 */
package com.teltanix.slendertone.ui.fragment.programs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltanix.slendertone.R;

public class ProgramsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProgramsAdapter.ViewHolder target;

  public ProgramsAdapter$ViewHolder_ViewBinding(ProgramsAdapter.ViewHolder target, View source) {
    this.target = target;

    // Optional lookups leave a field null when the inflated row has no view with that id. Header
    // rows and program rows share this holder, which is why the adapter null-checks every field.
    target.tvProgramsHeader = Utils.findOptionalViewAsType(source, R.id.tvProgramsHeader, "field 'tvProgramsHeader'", TextView.class);
    target.ivProgramIcon = Utils.findOptionalViewAsType(source, R.id.ivProgramIcon, "field 'ivProgramIcon'", ImageView.class);
    target.tvProgramTitle = Utils.findOptionalViewAsType(source, R.id.tvProgramTitle, "field 'tvProgramTitle'", TextView.class);
    target.tvProgramDescription = Utils.findOptionalViewAsType(source, R.id.tvProgramDescription, "field 'tvProgramDescription'", TextView.class);
    // The separator is read directly with findViewById, which also returns null when the view is
    // absent.
    target.viewListSeparator = source.findViewById(R.id.viewListSeparator);
  }

  @Override
  public void unbind() {
    ProgramsAdapter.ViewHolder target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvProgramsHeader = null;
    target.ivProgramIcon = null;
    target.tvProgramTitle = null;
    target.tvProgramDescription = null;
    target.viewListSeparator = null;
  }
}
