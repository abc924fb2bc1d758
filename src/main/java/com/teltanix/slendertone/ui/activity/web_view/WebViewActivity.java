/*
 * Hosts a WebView that shows either a remote URL or HTML from a raw resource, chosen from the
 * extras set by one of the newInstance launchers. Page scripts can call back through a JavaScript
 * bridge named JSInterface. These calls open the purchase-pads fragment, the quick-start dialog or
 * the troubleshooting list. The active-session flag from the launching intent decides whether
 * quick start may appear. A progress bar tracks loading, and onDestroy tears the WebView down.
 */
package com.teltanix.slendertone.ui.activity.web_view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.base.BaseActivity;
import com.teltanix.slendertone.ui.fragment.help.faq_troubleshooting.FaqTroubleshootingSubListFragment;
import com.teltanix.slendertone.ui.fragment.purchase_pads.PurchasePadsFragment;
import com.teltanix.slendertone.ui.fragment.quick_start.QuickStartDialog;
import com.teltanix.slendertone.utility.JsonUtils;

public class WebViewActivity extends BaseActivity {

//########---- Constants
    private static final String EXTRA_URL = "extra_url";
    private static final String TOOLBAR_TITLE = "toolbar_title";
    private static final String RAW_RESOURCE_ID = "raw_resource_id";
    private static final String JSINTERFACE = "JSInterface";

    /**
     * Loading progress runs from 0 to 100, and the bar is hidden from this value on: progress 79
     * shows it and 80 hides it, before the page reports completion.
     */
    private static final int MAX_PROGRESS = 80;
    private static final int FAQ_ERROR_LIST_ITEM_POS = 3;

//########---- Variables
    @BindView(R.id.progressBar) protected ProgressBar progressBar;
    @BindView(R.id.webView) protected WebView      webView;

//########---- Class methods
    public static void newInstance(final Context the_Context, final String the_Url, final boolean the_bIsInActiveSession) {
        final Intent local_Intent = new Intent(the_Context, WebViewActivity.class);
        local_Intent.putExtra(EXTRA_URL, the_Url);
        local_Intent.putExtra("ARG_IS_IN_ACTIVE_SESSION", the_bIsInActiveSession);

        the_Context.startActivity(local_Intent);
    }

    public static void newInstance(final Context the_Context, final String the_Url, final Integer the_nToolbarTitle, final boolean the_bIsInActiveSession) {
        final Intent local_Intent = new Intent(the_Context, WebViewActivity.class);
        local_Intent.putExtra(EXTRA_URL, the_Url);
        local_Intent.putExtra(TOOLBAR_TITLE, the_nToolbarTitle);
        local_Intent.putExtra("ARG_IS_IN_ACTIVE_SESSION", the_bIsInActiveSession);

        the_Context.startActivity(local_Intent);
    }

    /**
     * Used for bundled pages: with no URL extra, onCreate falls back to this raw resource id.
     */
    public static void newInstance(final Context the_Context, final Integer the_nRawResourceId, final Integer the_nToolbarTitle, final boolean the_bIsInActiveSession) {
        final Intent local_Intent = new Intent(the_Context, WebViewActivity.class);
        local_Intent.putExtra(RAW_RESOURCE_ID, the_nRawResourceId);
        local_Intent.putExtra(TOOLBAR_TITLE, the_nToolbarTitle);
        local_Intent.putExtra("ARG_IS_IN_ACTIVE_SESSION", the_bIsInActiveSession);

        the_Context.startActivity(local_Intent);
    }

//########---- Lifecycle methods
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);

        if (tbToolbar != null) {
            setSupportActionBar(tbToolbar);

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);

                // A title extra of 0 stands for none, so setTitle is called only with a real
                // string resource id.
                if ((getIntent() != null) && (getIntent().getIntExtra(TOOLBAR_TITLE, 0) != 0)) {
                    this.setTitle(getString(getIntent().getIntExtra(TOOLBAR_TITLE, 0)));
                }
            }
        }

        if (this.webView != null) {
            this.webView.setWebChromeClient(new WebChromeClient() {

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    progressBar.setProgress(newProgress);
                    progressBar.setVisibility((newProgress < MAX_PROGRESS) ? (View.VISIBLE) : (View.GONE));
                }
            });

            this.webView.getSettings().setJavaScriptEnabled(true);
            // Together with the line above, this exposes the methods marked @JavascriptInterface
            // to page scripts as the global JSInterface object.
            this.webView.addJavascriptInterface(this, JSINTERFACE);

            // A non-empty URL wins over the raw resource; if neither extra is set, the view stays
            // blank.
            if (!TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_URL))) {
                webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
            } else {
                final Integer nRawId = getIntent().getIntExtra(RAW_RESOURCE_ID, 0);

                if (nRawId != 0) {
                    final String rawData = JsonUtils.loadRawJson(this, nRawId);
                    webView.loadDataWithBaseURL(null, rawData, "text/html", "utf-8", null);
                }
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching children and destroying the WebView releases its resources. The field is
        // nulled so this null check skips the already destroyed view on any later pass.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem the_MenuItem) {
        boolean bResult = false;

        switch (the_MenuItem.getItemId()) {
            // The toolbar's up arrow closes the screen with the slide-out animation from finish;
            // other items go to the base class.
            case android.R.id.home: {
                finish();
                bResult = true;
                break;
            }

            default: {
                bResult = super.onOptionsItemSelected(the_MenuItem);
                break;
            }
        }

        return bResult;
    }

//########---- Listener methods
    // Page script calls arrive on a background thread, so the fragment changes are made on the UI
    // thread.
    @SuppressWarnings("unused")
    @JavascriptInterface
    public void gotoPurchasePads() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebViewActivity.super.loadFragment(R.id.flFrameLayout, PurchasePadsFragment.newInstance(), FragmentLoadType.NORMAL, true, false);
            }
        });
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void gotoQuickStart() {
        // The quick-start dialog is never offered while the launching intent marks an active
        // session; the call then does nothing.
        if (!isInActiveSession()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    QuickStartDialog.displayDialog(getSupportFragmentManager());
                }
            });
        }
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void gotoErrors() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The current active-session flag is passed on to the troubleshooting list, which
                // is placed in flFrameLayout like the purchase-pads screen.
                WebViewActivity.super.loadFragment(R.id.flFrameLayout, FaqTroubleshootingSubListFragment.newInstance(2,
                        R.array.help_troubleshooting_3, FAQ_ERROR_LIST_ITEM_POS, WebViewActivity.this.isInActiveSession()),
                        FragmentLoadType.NORMAL,
                        true, false);
            }
        });
    }

//########---- Class/helper methods
    private boolean isInActiveSession() {
        // A missing intent and a missing extra both count as not in a session.
        return ((getIntent() != null) && (getIntent().getBooleanExtra("ARG_IS_IN_ACTIVE_SESSION", false)));
    }
}
