/*
 * Static helpers that set the alpha byte of packed ARGB colour ints, turn opacity fractions or
 * percentages into uppercase hex alpha strings, and build a multiply colour filter from a colour
 * resource. Both float entry points scale their input and then hand off to the integer versions.
 */
package com.teltanix.slendertone.utility;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.core.content.ContextCompat;

public final class ColorUtils {
    private static final int BIT_24 = 24;
    private static final int INTEGER_MIN_RANGE = 0;                 // Minimum range (0, 100)
    private static final int INTEGER_MAX_RANGE = 255;               // Max range (0, 255)
    private static final float FLOAT_MIN_RANGE = 0.0F;              // Minimum range(0F, 1F);
    private static final float FLOAT_MAX_RANGE = 1.0F;              // Maximum range(0F, 1F);
    private static final int BASE_16 = 16;
    /**
     * Mask 0x00FFFFFF keeps the red, green and blue bytes of a colour and clears the alpha byte,
     * so a new alpha can be ORed in.
     */
    private static final int HEX_BLACK = 16777215;

    private ColorUtils() {}

    public static int modifyAlpha(@ColorInt int color,
                                  @FloatRange(
                                          from = FLOAT_MIN_RANGE,
                                          to = FLOAT_MAX_RANGE
                                  ) float alpha) {
        // Math.round of a float returns an int, so this calls the int overload rather than itself;
        // 0.5 gives round(127.5) = 128.
        return modifyAlpha(color, Math.round(INTEGER_MAX_RANGE * alpha));
    }

    public static String getAlphaHex(@IntRange(
            from = INTEGER_MIN_RANGE,
            to = 100
    ) int decimal) {
        // Scales a percentage to 0–255 and prints it in base 16, e.g. 50 gives round(127.5) = 128
        // = "80"; results below 16 come out as one digit, so 5 gives 13 = "D".
        return Integer.toString(Math.round((decimal / 100F) * 255F), BASE_16).toUpperCase();
    }

    public static String getAlphaHex(@FloatRange(
            from = FLOAT_MIN_RANGE,
            to = FLOAT_MAX_RANGE
    ) float decimal) {
        // Rounds twice, first to a whole percentage and then to 0–255, so 0.5 gives 50 and then
        // "80".
        return getAlphaHex(Math.round(decimal * 100));
    }

    public static PorterDuffColorFilter getColourFilter(Context context, int colour) {
        return new PorterDuffColorFilter(ContextCompat.getColor(context, colour), PorterDuff.Mode.MULTIPLY);
    }

    public static int modifyAlpha(@ColorInt int color, @IntRange(
            from = INTEGER_MIN_RANGE,
            to = INTEGER_MAX_RANGE
    ) int alpha) {
        // Shifts alpha into the top byte; 0xFF336699 with alpha 128 becomes 0x80336699, a negative
        // int since bit 31 is set.
        return (color & HEX_BLACK) | (alpha << BIT_24);
    }
}
