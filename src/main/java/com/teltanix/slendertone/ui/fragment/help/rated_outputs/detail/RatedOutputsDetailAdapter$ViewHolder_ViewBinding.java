/*
 * Assigns the four text views of a rated-outputs list row to the view holder's fields. The
 * optional lookups leave the field null, instead of throwing, for any view the inflated row layout
 * lacks. The adapter relies on those nulls to fill only the views each row type has. unbind nulls
 * all four fields and throws if called a second time.
 */
package com.teltanix.slendertone.ui.fragment.help.rated_outputs.detail;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltanix.slendertone.R;

public final class RatedOutputsDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RatedOutputsDetailAdapter.ViewHolder target;

  public RatedOutputsDetailAdapter$ViewHolder_ViewBinding(RatedOutputsDetailAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvValue = Utils.findOptionalViewAsType(source, R.id.tvValue, "field 'tvValue'", TextView.class);
    target.tvHeader = Utils.findOptionalViewAsType(source, R.id.tvHeader, "field 'tvHeader'", TextView.class);
    target.tvFooter = Utils.findOptionalViewAsType(source, R.id.tvFooter, "field 'tvFooter'", TextView.class);
  }

  @Override
  public void unbind() {
    RatedOutputsDetailAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvValue = null;
    target.tvHeader = null;
    target.tvFooter = null;
  }
}
