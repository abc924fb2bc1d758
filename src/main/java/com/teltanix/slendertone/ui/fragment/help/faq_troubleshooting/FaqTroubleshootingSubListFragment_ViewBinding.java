/*
 * Looks up the FAQ/troubleshooting sub-list fragment's recycler view, separator, info email text
 * and call button in the inflated layout and assigns them to the target's fields. It also routes
 * button clicks to the target's onClick through a debouncing listener. The constructor must run
 * after the layout is inflated. unbind clears every field and the click listener, and a second
 * call throws because the target is already gone.
 */
package com.teltanix.slendertone.ui.fragment.help.faq_troubleshooting;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltanix.slendertone.R;

public class FaqTroubleshootingSubListFragment_ViewBinding implements Unbinder {
  private FaqTroubleshootingSubListFragment target;

  private View btnCallCustomerCareView;

  public FaqTroubleshootingSubListFragment_ViewBinding(
      final FaqTroubleshootingSubListFragment target, View source) {
    this.target = target;

    View view;
    target.rvFaq = Utils.findRequiredViewAsType(source, R.id.rvRecyclerView, "field 'rvFaq'", RecyclerView.class);
    target.vSeparator = Utils.findRequiredView(source, R.id.vSeparator, "field 'vSeparator'");
    target.tvInfoEmail = Utils.findRequiredViewAsType(source, R.id.tvInfoEmail, "field 'tvInfoEmail'", TextView.class);
    // A required lookup throws if the id is absent, and the description names both the field and
    // the click method for that error message.
    view = Utils.findRequiredView(source, R.id.btnCallCustomerCare, "field 'btnCallCustomerCare' and method 'onClick'");
    target.btnCallCustomerCare = Utils.castView(view, R.id.btnCallCustomerCare, "field 'btnCallCustomerCare'", Button.class);
    // The button is kept here as well so that unbind can still detach the click listener after the
    // target's fields are nulled.
    btnCallCustomerCareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    FaqTroubleshootingSubListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvFaq = null;
    target.vSeparator = null;
    target.tvInfoEmail = null;
    target.btnCallCustomerCare = null;

    btnCallCustomerCareView.setOnClickListener(null);
    btnCallCustomerCareView = null;
  }
}
