/*
 * Page indicator dots that only display the current page and ignore touch input.
 */
package com.teltanix.slendertone.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.viewpagerindicator.CirclePageIndicator;

public class NoSwipePageIndicator extends CirclePageIndicator {

    public NoSwipePageIndicator(Context context) {
        super(context);
    }

    public NoSwipePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoSwipePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false consumes no touch, so taps and drags on the dots never change the page.
        return false;
    }

}
