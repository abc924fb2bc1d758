package com.teltanix.slendertone.ui.fragment.purchase_pads;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.base.BaseFragment;
import com.teltanix.slendertone.utility.LocaleUtil;

/**
 * Shows the pads shop page for the current locale. Opened from the drawer and from the web page
 * script, so it does not depend on MainActivity.
 */
public class PurchasePadsFragment extends BaseFragment {

    /**
     * The bar hides once loading reaches 80 percent rather than 100.
     */
    private static final int MAX_PROGRESS = 80;

    @BindView(R.id.progressBar) protected ProgressBar progressBar;
    @BindView(R.id.webView) protected WebView webView;

    public static PurchasePadsFragment newInstance() {
        return new PurchasePadsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_view, container, false);
        unbinder = ButterKnife.bind(this, view);

        // A drawer destination under MainActivity; ignored under any other host.
        enableNavigationDrawer(true);
        setTitle(R.string.title_purchase_pads);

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
        // Links in the shop stay in this view instead of opening a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(LocaleUtil.getPurchasePadsUrl());

        return view;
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
}
