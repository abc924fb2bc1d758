/*
 * Fills the four optional view fields of a BaseActivity by looking up each id in a root view, and
 * sets them back to null on unbind. The one-argument constructor uses the window's decor view as
 * that root. A view missing from the layout leaves its field null instead of failing, which is why
 * BaseActivity checks these fields for null.
 */
package com.teltanix.slendertone.base;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltanix.slendertone.R;

/**
 * {@link Unbinder} to unbind variables on {@link BaseActivity} using ButterKnife's ViewBindings
 *
 */
public class BaseActivity_ViewBinding implements Unbinder {

    private BaseActivity target;

    @UiThread
    public BaseActivity_ViewBinding(BaseActivity target) {
        // Views are found only once the layout is in the window, so bind after the content view is
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BaseActivity_ViewBinding(BaseActivity target, View source) {
        this.target = target;

        target.tbToolbar = Utils.findOptionalViewAsType(source, R.id.tbToolbar, "field 'tbToolbar'", Toolbar.class);
        target.tvToolbarTitle = Utils.findOptionalViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", TextView.class);
        target.ivToolbarAction = Utils.findOptionalViewAsType(source, R.id.ivToolbarAction, "field 'ivToolbarAction'", AppCompatImageView.class);
        target.flLoadingView = Utils.findOptionalViewAsType(source, R.id.flLoadingView, "field 'flLoadingView'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseActivity target = this.target;
        // Clearing target before the fields makes a second unbind throw rather than run again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tbToolbar = null;
        target.tvToolbarTitle = null;
        target.ivToolbarAction = null;
        target.flLoadingView = null;
    }
}
