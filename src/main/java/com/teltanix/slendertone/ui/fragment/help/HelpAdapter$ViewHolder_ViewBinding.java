/*
 * Binds and releases the title view of a HelpAdapter row holder. The constructor stores the row's
 * title TextView on the holder, and unbind clears it and may run only once.
 */
package com.teltanix.slendertone.ui.fragment.help;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltanix.slendertone.R;

public final class HelpAdapter$ViewHolder_ViewBinding implements Unbinder {

	private HelpAdapter.ViewHolder target;

	public HelpAdapter$ViewHolder_ViewBinding(HelpAdapter.ViewHolder target, View source) {
		this.target = target;

		// An optional lookup leaves tvTitle null when the row layout lacks the id, instead of
		// throwing; onBindViewHolder checks for that.
		target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tvTitle,
				"field 'tvTitle'", TextView.class);
	}

	@Override
	public void unbind() {
		HelpAdapter.ViewHolder target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.tvTitle = null;
	}

}
