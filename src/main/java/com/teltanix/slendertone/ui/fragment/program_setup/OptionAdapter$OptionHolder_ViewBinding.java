/*
 * Binds an OptionHolder's view fields to views looked up by id in the given item view, and nulls
 * them again on unbind. The card and main text views are required and looked up strictly. The
 * image and subtext views may be absent, in which case they stay null, because only some card
 * layouts contain them.
 */
package com.teltanix.slendertone.ui.fragment.program_setup;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltanix.slendertone.R;

public final class OptionAdapter$OptionHolder_ViewBinding implements Unbinder {
  private OptionAdapter.OptionHolder target;

  public OptionAdapter$OptionHolder_ViewBinding(OptionAdapter.OptionHolder target, View source) {
    this.target = target;

    target.cvOptionHolder = Utils.findRequiredViewAsType(source, R.id.cvOptionHolder, "field 'cvOptionHolder'", CardView.class);
    target.tvCardText = Utils.findRequiredViewAsType(source, R.id.tvCardText, "field 'tvCardText'", TextView.class);
    target.ivCardImage = Utils.findOptionalViewAsType(source, R.id.ivCardImage, "field 'ivCardImage'", ImageView.class);
    target.tvCardSubtext = Utils.findOptionalViewAsType(source, R.id.tvCardSubtext, "field 'tvCardSubtext'", TextView.class);
  }

  @Override
  public void unbind() {
    OptionAdapter.OptionHolder target = this.target;
    // Because the first unbind nulls target, a second call throws instead of clearing fields
    // twice, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cvOptionHolder = null;
    target.tvCardText = null;
    target.ivCardImage = null;
    target.tvCardSubtext = null;
  }
}
