/*
 * Shows the bundled terms text in an ObservableWebView and ties its scroll position to a
 * PolicyProgressBar. Tapping the bar records acceptance in shared preferences and closes the
 * screen. onCreate sets up the toolbar close action and loads the HTML from a raw resource. Once
 * layout has run, it installs the scroll listener that feeds the bar. Both the close action and
 * acceptance leave through finish, which applies a slide-down exit animation.
 */
package com.teltanix.slendertone.ui.activity.terms;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.base.BaseActivity;
import com.teltanix.slendertone.base.BasePresenterImp;
import com.teltanix.slendertone.ui.view.PolicyProgressBar;
import com.teltanix.slendertone.utility.JsonUtils;
import com.teltanix.slendertone.utility.SharedPrefsUtil;

public class TermsActivity extends BaseActivity<BasePresenterImp> implements View.OnClickListener {

//########---- Constants
    private static final String ENCODING_UTF_8 = "UTF-8";
    private static final String MIME_TYPE_HTML = "text/html";

//########---- Variables
    @BindView(R.id.pbProgressbar) protected PolicyProgressBar pbProgressbar;
    @BindView(R.id.wvTerms) protected ObservableWebView wvTerms;

//########---- Lifecycle methods
    @Override
    protected void onCreate(final Bundle the_Bundle) {
        super.onCreate(the_Bundle);
        setContentView(R.layout.activity_terms);
        ButterKnife.bind(this);

        // tbToolbar comes from the base class and may be absent, so the close action is wired only
        // when both the toolbar and the support action bar exist; its click reaches onClick below.
        if (tbToolbar != null) {
            setSupportActionBar(tbToolbar);

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                setToolbarActionIcon(R.drawable.ic_cancel_grey);
                setToolbarActionOnClick(this);
                showToolbarAction(true);
            }
        }

        this.setTitle(getString(R.string.title_terms_and_conditions));

        final String html = JsonUtils.loadRawJson(this, R.raw.privacy_policy);

        this.wvTerms.loadDataWithBaseURL(null, html, MIME_TYPE_HTML, ENCODING_UTF_8, null);
        this.wvTerms.getSettings().setUseWideViewPort(true);
        // The listener is attached only after a layout pass, so getMeasuredHeight returns the real
        // viewport height. Each later layout pass installs a fresh listener in place of the
        // previous one.
        this.wvTerms.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                wvTerms.setScrollViewListener(new ObservableWebView.ScrollViewListener() {

                    @Override
                    public void onScrollChanged(final int the_currentScrollPosition_Y) {
                        // Passes the new top offset, the view's visible height and the full
                        // vertical scroll range, in that order, to the bar.
                        pbProgressbar.updateScroll(the_currentScrollPosition_Y,
                                wvTerms.getMeasuredHeight(),
                                wvTerms.getScrollYSize());
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.still, R.anim.slide_out_to_bottom);
    }

//########---- ButterKnife methods
    @OnClick(R.id.pbProgressbar)
    public void onClickProgressBar(final View the_View) {
        // Acceptance is written before finish, so the flag is already set when the screen closes.
        SharedPrefsUtil.putBoolean(getApplicationContext(), "has_accepted_terms", true);
        finish();
    }

//########---- Listener methods
    @Override
    public void onClick(View v) { // From close toolbar action click
        finish();
    }
}
