/*
 * Looks up WebViewActivity's progress bar and web view by id when the activity binds, failing if
 * either is missing or of the wrong type. It clears both fields on unbind.
 */
package com.teltanix.slendertone.ui.activity.web_view;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.base.BaseActivity_ViewBinding;

public class WebViewActivity_ViewBinding extends BaseActivity_ViewBinding {

    private WebViewActivity target;

    public WebViewActivity_ViewBinding(WebViewActivity target) {
        // The decor view serves as the search root when none is given.
        this(target, target.getWindow().getDecorView());
    }

    public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
        super(target, source);

        this.target = target;

        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    }

    @Override
    public void unbind() {
        final WebViewActivity local_Target = this.target;

        // A second unbind throws, because the target reference is cleared on the first.
        if (local_Target == null) { throw new IllegalStateException("Bindings already cleared."); }

        this.target = null;
        local_Target.progressBar = null;
        local_Target.webView = null;

        super.unbind();
    }
}
