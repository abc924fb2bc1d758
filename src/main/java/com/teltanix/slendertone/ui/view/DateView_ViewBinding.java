/*
 * Binds DateView's four view fields by id from a source view and clears them again. Each lookup
 * goes through Utils.findRequiredViewAsType, which fails when the id is missing or has another
 * type. unbind throws if called twice.
 */
package com.teltanix.slendertone.ui.view;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltanix.slendertone.R;

public class DateView_ViewBinding implements Unbinder {
  private DateView target;

  public DateView_ViewBinding(DateView target) {
    // Uses the DateView itself as the view to search.
    this(target, target);
  }

  public DateView_ViewBinding(DateView target, View source) {
    this.target = target;

    target.etFirst = Utils.findRequiredViewAsType(source, R.id.etFirst, "field 'etFirst'", EditText.class);
    target.etSecond = Utils.findRequiredViewAsType(source, R.id.etSecond, "field 'etSecond'", EditText.class);
    target.etThird = Utils.findRequiredViewAsType(source, R.id.etThird, "field 'etThird'", EditText.class);
    target.llDateContainer = Utils.findRequiredViewAsType(source, R.id.llDateContainer, "field 'llDateContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DateView target = this.target;
    // target is nulled on the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etFirst = null;
    target.etSecond = null;
    target.etThird = null;
    target.llDateContainer = null;
  }
}
