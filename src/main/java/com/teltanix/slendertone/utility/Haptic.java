package com.teltanix.slendertone.utility;

import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Haptic feedback is a helper class for a user hitting buttons with feedback
 */

public final class Haptic {
    private Haptic() {
    }

    /**
     * This method will provide haptic feedback on the button which was passed in.
     *
     * @param v The view/button that was clicked/hit.
     * @param action The action used when the view is touched or clicked.
     */
    public static void clickFeedback(View v, @Nullable MotionEvent action) {
        // A null event means a plain click. For touch events, only ACTION_DOWN vibrates, so moves
        // and the release add no extra pulses.
        if (action == null || action.getAction() == MotionEvent.ACTION_DOWN) {
            // performHapticFeedback does nothing while the view has haptic feedback disabled, so
            // it is switched on first.
            v.setHapticFeedbackEnabled(true);
            v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
    }

    /**
     * This method will provide haptic feedback on the view/button that was passed in.
     *
     * @param view The view/button that was clicked/hit.
     */
    public static void clickFeedback(View view) {
        clickFeedback(view, null);
    }
}
