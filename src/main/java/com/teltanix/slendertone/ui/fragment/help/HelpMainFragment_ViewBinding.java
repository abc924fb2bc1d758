/*
 * Connects HelpMainFragment's bound fields and click handler to the inflated layout. The
 * constructor looks up the required list and URL views, failing if either is absent. It then
 * attaches debouncing click listeners to the URL text and the call button, and both forward the
 * clicked view to butterKnifeOnClick. The two view references are kept so unbind can detach those
 * listeners and null the fragment's fields. A second unbind throws.
 */
package com.teltanix.slendertone.ui.fragment.help;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltanix.slendertone.R;

public class HelpMainFragment_ViewBinding implements Unbinder {

	private HelpMainFragment target;

	private View tvSlendertoneUrlView;
	private View btnCallCustomerCareView;

	public HelpMainFragment_ViewBinding(final HelpMainFragment target, View source) {
		this.target = target;

		target.rvHelpMain = Utils.findRequiredViewAsType(source, R.id.rvHelpMain,
				"field 'rvHelpMain'", RecyclerView.class);
		View view;
		// One lookup serves both the field and the click listener, so its description names both
		// for the missing-view error.
		view = Utils.findRequiredView(source, R.id.tvSlendertoneUrl,
				"field 'tvSlendertoneUrl' and method 'butterKnifeOnClick'");
		target.tvSlendertoneUrl = Utils.castView(view, R.id.tvSlendertoneUrl,
				"field 'tvSlendertoneUrl'", TextView.class);
		tvSlendertoneUrlView = view;
		// The debouncing listener ignores further clicks until the current one has been handled,
		// so a fast double tap does not start two activities.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.butterKnifeOnClick(clicked);
			}
		});
		view = Utils.findRequiredView(source, R.id.btnCallCustomerCare,
				"method 'butterKnifeOnClick'");
		btnCallCustomerCareView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.butterKnifeOnClick(clicked);
			}
		});
	}

	@Override
	public void unbind() {
		HelpMainFragment target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.rvHelpMain = null;
		target.tvSlendertoneUrl = null;

		// Removing the listeners drops the anonymous classes' reference to the fragment.
		tvSlendertoneUrlView.setOnClickListener(null);
		tvSlendertoneUrlView = null;
		btnCallCustomerCareView.setOnClickListener(null);
		btnCallCustomerCareView = null;
	}

}
