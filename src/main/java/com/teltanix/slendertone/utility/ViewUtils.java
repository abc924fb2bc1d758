package com.teltanix.slendertone.utility;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

/**
 * Static helpers for views.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Tints the view's background with the colour, as ConnectProgressCalculator does for the toned
     * days. The view must have a background.
     */
    public static void setBackgroundColorFilter(View view, @ColorRes int colorRes) {
        view.getBackground().setColorFilter(new PorterDuffColorFilter(
                ContextCompat.getColor(view.getContext(), colorRes),
                PorterDuff.Mode.MULTIPLY));
    }

    /**
     * The centre of the view in window coordinates, as (x, y). The view must be laid out.
     */
    public static Pair<Integer, Integer> getCenterOfView(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return new Pair<>(location[0] + view.getWidth() / 2, location[1] + view.getHeight() / 2);
    }
}
