package com.teltanix.slendertone.ui.fragment.web_view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.RawRes;
import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.base.BaseFragment;
import com.teltanix.slendertone.ui.activity.main.MainActivity;
import com.teltanix.slendertone.ui.fragment.help.faq_troubleshooting.FaqTroubleshootingSubListFragment;
import com.teltanix.slendertone.ui.fragment.purchase_pads.PurchasePadsFragment;
import com.teltanix.slendertone.ui.fragment.quick_start.QuickStartDialog;
import com.teltanix.slendertone.utility.JsonUtils;

/**
 * Shows a raw HTML resource under the given title, as WebViewActivity does. Page JavaScript can
 * call back through JSInterface to open pads, quick start or error help.
 */
public class WebViewFragment extends BaseFragment {

    private static final String ARG_RAW_RESOURCE_ID = "ARG_RAW_RESOURCE_ID";
    private static final String ARG_TITLE = "ARG_TITLE";
    private static final String ARG_IS_IN_ACTIVE_SESSION = "ARG_IS_IN_ACTIVE_SESSION";
    private static final String JSINTERFACE = "JSInterface";

    /**
     * The bar hides once loading reaches 80 percent rather than 100.
     */
    private static final int MAX_PROGRESS = 80;
    /**
     * Position of the entry opened within the troubleshooting list.
     */
    private static final int FAQ_ERROR_LIST_ITEM_POS = 3;

    @BindView(R.id.progressBar) protected ProgressBar progressBar;
    @BindView(R.id.webView) protected WebView webView;

    /**
     * A raw resource id of 0 (an answer file that was not found) leaves the page blank.
     */
    public static WebViewFragment newInstance(@RawRes int rawResId, @StringRes int titleRes, boolean isInActiveSession) {
        Bundle args = new Bundle();
        args.putInt(ARG_RAW_RESOURCE_ID, rawResId);
        args.putInt(ARG_TITLE, titleRes);
        args.putBoolean(ARG_IS_IN_ACTIVE_SESSION, isInActiveSession);
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_view, container, false);
        unbinder = ButterKnife.bind(this, view);

        setTitle(getArguments().getInt(ARG_TITLE));

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The page may report progress after the views are unbound.
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                    progressBar.setVisibility((newProgress < MAX_PROGRESS) ? (View.VISIBLE) : (View.GONE));
                }
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        // Makes the @JavascriptInterface methods below callable from page scripts as JSInterface.
        webView.addJavascriptInterface(this, JSINTERFACE);

        int rawResId = getArguments().getInt(ARG_RAW_RESOURCE_ID);
        if (rawResId != 0) {
            webView.loadData(JsonUtils.loadRawJson(getContext(), rawResId), "text/html; charset=utf-8", "utf-8");
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        enableNavigationDrawer(false);
    }

    @Override
    public void onDestroyView() {
        // The web view is destroyed before the base class unbinds and clears the field.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroyView();
    }

    // Page script calls arrive on a background thread, so the fragment changes are posted to the
    // UI thread. Navigation only happens under MainActivity.

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void gotoPurchasePads() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).loadFragment(PurchasePadsFragment.newInstance(), true);
                }
            }
        });
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void gotoQuickStart() {
        // Quick start is not shown while a session is active.
        if (!isInActiveSession()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        QuickStartDialog.displayDialog(getChildFragmentManager());
                    }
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
                // The active-session flag is passed on to the opened list.
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).loadFragment(FaqTroubleshootingSubListFragment.newInstance(2,
                            R.array.help_troubleshooting_3, FAQ_ERROR_LIST_ITEM_POS, isInActiveSession()), true);
                }
            }
        });
    }

    /**
     * Dropped once the fragment has left its activity.
     */
    private void runOnUiThread(Runnable runnable) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        }
    }

    private boolean isInActiveSession() {
        return getArguments() != null && getArguments().getBoolean(ARG_IS_IN_ACTIVE_SESSION, false);
    }
}
