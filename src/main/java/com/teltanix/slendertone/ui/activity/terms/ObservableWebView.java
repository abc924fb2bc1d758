/*
 * A WebView that reports vertical scroll changes to one optional listener and exposes its total
 * vertical scroll range, so a caller can relate the current offset to the content length.
 */
package com.teltanix.slendertone.ui.activity.terms;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

class ObservableWebView extends WebView {

    public interface ScrollViewListener {
        void onScrollChanged(int scrollY);
    }

//########---- Variables
    private ScrollViewListener scrollViewListener;

//########---- Externally accessed methods
    public ObservableWebView(Context context) {
        super(context, null);
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public ObservableWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
    }

    public ScrollViewListener getScrollViewListener() {
        return scrollViewListener;
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int the_X_Current, int the_Y_Current, int the_X_Old, int the_Y_Old) {
        super.onScrollChanged(the_X_Current, the_Y_Current, the_X_Old, the_Y_Old);

        // Only vertical movement is forwarded: a scroll from x 0 to 40 with y staying at 120
        // leaves the listener uncalled, and with no listener set nothing is called.
        final boolean isTest = the_Y_Old != the_Y_Current;
        final boolean isSet = scrollViewListener != null;

        if (isSet & isTest) {
            scrollViewListener.onScrollChanged(the_Y_Current);
        }
    }

    /**
     * computeVerticalScrollRange is protected on View, so this public wrapper lets other classes
     * read it.
     */
    public int getScrollYSize() {
        return computeVerticalScrollRange();
    }
}
