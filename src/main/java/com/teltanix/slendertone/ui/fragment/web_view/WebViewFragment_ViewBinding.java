/*
 * Fills a WebViewFragment's progressBar and webView from the inflated layout and nulls them on
 * unbind. WebViewFragment's progress callback checks progressBar for null because of this
 * clearing.
 */
package com.teltanix.slendertone.ui.fragment.web_view;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltanix.slendertone.R;

/**
 * Binds the progress bar and web view. unbind() clears both, and calling it twice throws.
 */
public class WebViewFragment_ViewBinding implements Unbinder {
  private WebViewFragment target;

  public WebViewFragment_ViewBinding(WebViewFragment target, View source) {
    this.target = target;

    // Both lookups are required, so a layout missing either id makes binding throw.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    WebViewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind finds target null and throws.
    this.target = null;

    target.progressBar = null;
    target.webView = null;
  }
}
