/*
 * Wires the four text views of one error-log row onto its ViewHolder and later clears them. The
 * constructor looks each view up by id inside the inflated row. If an id is absent, the lookup
 * leaves that field null instead of failing. unbind nulls the same fields and may succeed only
 * once per binding.
 */
package com.teltanix.slendertone.ui.fragment.settings.error_log;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltanix.slendertone.R;

public final class ErrorLogAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ErrorLogAdapter.ViewHolder target;

  @UiThread
  public ErrorLogAdapter$ViewHolder_ViewBinding(ErrorLogAdapter.ViewHolder target, View source) {
    this.target = target;

    // Because these lookups are optional, a missing id leaves the field null, which is why the
    // adapter null-checks every view before setting text.
    target.tvErrorCode = Utils.findOptionalViewAsType(source, R.id.tvErrorCode, "field 'tvErrorCode'", TextView.class);
    target.tvDateTime = Utils.findOptionalViewAsType(source, R.id.tvDateTime, "field 'tvDateTime'", TextView.class);
    target.tvErrorDescription = Utils.findOptionalViewAsType(source, R.id.tvErrorDescription, "field 'tvErrorDescription'", TextView.class);
    target.tvErrorCount = Utils.findOptionalViewAsType(source, R.id.tvErrorCount, "field 'tvErrorCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ErrorLogAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any repeated unbind hit the exception above.
    this.target = null;

    target.tvErrorCode = null;
    target.tvDateTime = null;
    target.tvErrorDescription = null;
    target.tvErrorCount = null;
  }
}
