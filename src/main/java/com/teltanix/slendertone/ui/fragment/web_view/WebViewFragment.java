package com.teltanix.slendertone.ui.fragment.web_view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.RawRes;
import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.base.BaseFragment;
import com.teltanix.slendertone.utility.JsonUtils;

/**
 * Shows a raw HTML resource under the given title, as WebViewActivity does.
 */
public class WebViewFragment extends BaseFragment {

    private static final String ARG_RAW_RESOURCE_ID = "ARG_RAW_RESOURCE_ID";
    private static final String ARG_TITLE = "ARG_TITLE";

    /**
     * The bar hides once loading reaches 80 percent rather than 100.
     */
    private static final int MAX_PROGRESS = 80;

    @BindView(R.id.progressBar) protected ProgressBar progressBar;
    @BindView(R.id.webView) protected WebView webView;

    /**
     * A raw resource id of 0 (an answer file that was not found) leaves the page blank. The
     * pages have no script, so the active-session flag is not needed here.
     */
    public static WebViewFragment newInstance(@RawRes int rawResId, @StringRes int titleRes, boolean isInActiveSession) {
        Bundle args = new Bundle();
        args.putInt(ARG_RAW_RESOURCE_ID, rawResId);
        args.putInt(ARG_TITLE, titleRes);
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

        int rawResId = getArguments().getInt(ARG_RAW_RESOURCE_ID);
        if (rawResId != 0) {
            webView.loadDataWithBaseURL(null, JsonUtils.loadRawJson(getContext(), rawResId), "text/html", "utf-8", null);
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
}
