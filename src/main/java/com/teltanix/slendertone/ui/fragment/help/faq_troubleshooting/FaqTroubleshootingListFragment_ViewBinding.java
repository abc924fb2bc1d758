/*
 * Looks up the list, separator and online FAQ link in the fragment's layout and stores them on
 * FaqTroubleshootingListFragment, failing if any is missing. The link gets a debouncing click
 * listener that calls faqOnlineClick without passing the view. unbind nulls those fields, removes
 * the listener through the kept view reference, and throws on a second call.
 */
package com.teltanix.slendertone.ui.fragment.help.faq_troubleshooting;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltanix.slendertone.R;

public class FaqTroubleshootingListFragment_ViewBinding implements Unbinder {

	private FaqTroubleshootingListFragment target;

	private View tvFaqOnlineView;

	public FaqTroubleshootingListFragment_ViewBinding(final FaqTroubleshootingListFragment target,
                                                      View source) {
		this.target = target;

		target.rvTroubleshooting = Utils.findRequiredViewAsType(source, R.id.rvRecyclerView,
				"field 'rvTroubleshooting'", RecyclerView.class);
		// The separator is kept as a plain View, so no cast is needed.
		target.vSeperator = Utils.findRequiredView(source, R.id.vSeparator,
				"field 'vSeperator'");
		View view;
		view = Utils.findRequiredView(source, R.id.tvFaqOnline,
				"field 'tvFaqOnline' and method 'faqOnlineClick'");
		target.tvFaqOnline = Utils.castView(view, R.id.tvFaqOnline, "field 'tvFaqOnline'", TextView.class);
		tvFaqOnlineView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.faqOnlineClick();
			}
		});
	}

	@Override
	public void unbind() {
		FaqTroubleshootingListFragment target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		// Clearing target first makes any later unbind call hit the exception above.
		this.target = null;

		target.rvTroubleshooting = null;
		target.vSeperator = null;
		target.tvFaqOnline = null;

		tvFaqOnlineView.setOnClickListener(null);
		tvFaqOnlineView = null;
	}

}
