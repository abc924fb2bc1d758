/*
 * Binds TermsActivity's progress bar and web view from the layout and routes taps on the bar to
 * onClickProgressBar. unbind clears both fields and the click listener, and may run only once.
 */
package com.teltanix.slendertone.ui.activity.terms;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.base.BaseActivity_ViewBinding;
import com.teltanix.slendertone.ui.view.PolicyProgressBar;

public class TermsActivity_ViewBinding extends BaseActivity_ViewBinding {

    private TermsActivity target;

    private View view2131296705;

    public TermsActivity_ViewBinding(TermsActivity target) {
        // Without an explicit root, the activity's decor view is searched for the bound ids.
        this(target, target.getWindow().getDecorView());
    }

    public TermsActivity_ViewBinding(final TermsActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // The lookup fails with the given description if the id is missing. The view is kept so
        // unbind can detach its click listener.
        view = Utils.findRequiredView(source, R.id.pbProgressbar, "field 'pbProgressbar' and method 'onClickProgressBar'");
        target.pbProgressbar = Utils.castView(view, R.id.pbProgressbar, "field 'pbProgressbar'", PolicyProgressBar.class);
        this.view2131296705 = view;
        // DebouncingOnClickListener drops taps arriving in quick succession, so a double tap does
        // not run acceptance twice.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View the_View) { target.onClickProgressBar(the_View); }
        });
        target.wvTerms = Utils.findRequiredViewAsType(source, R.id.wvTerms, "field 'wvTerms'", ObservableWebView.class);
    }

    @Override
    public void unbind() {
        final TermsActivity local_Target = this.target;

        if (local_Target == null) { throw new IllegalStateException("Bindings already cleared."); }

        this.target = null;
        local_Target.pbProgressbar = null;
        local_Target.wvTerms = null;

        this.view2131296705.setOnClickListener(null);
        this.view2131296705 = null;

        super.unbind();
    }
}
