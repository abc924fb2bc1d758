package com.teltanix.slendertone.utility;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Class which manages recyclerview animations to enter.
 */
public final class RecyclerViewUtils {
    private RecyclerViewUtils() {
    }

    /**
     * Animates the passed view in horizontally.
     *
     * @param holderView the view to animate
     */
    public static void runEnterAnimationHorizontal(View holderView) {
        // Starts one screen width to the right and slides to 0 on a strongly decelerating curve
        // over the platform long animation time. Alpha animates to 1, so a caller can set alpha to
        // 0 first for a fade.
        holderView.setTranslationX(DisplayUtils.getScreenWidth(holderView.getContext()));
        holderView.animate()
                .translationX(0)
                .setInterpolator(new DecelerateInterpolator(3.f))
                .alpha(1)
                .setDuration(holderView.getContext()
                        .getResources()
                        .getInteger(android.R.integer.config_longAnimTime))
                .start();
    }
}
