/*
 * Static helpers that convert between dp and pixel values using the display's densityDpi, and
 * total the time values of session graph entries.
 */
package com.teltanix.slendertone.utility;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.List;

import tapadoo.com.slendertoneblelibrary.database.SessionGraphData;

@SuppressWarnings("PMD.UtilityClassWithoutPrivateConstructor")
public final class GeneralUtil {

    private GeneralUtil() {
    }

    public static int dpToPx(Float dp, Context context){
        Resources r = context.getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        // The factor is densityDpi / 160, so at 480 dpi 10 dp becomes 30 px; Math.round gives the
        // nearest whole pixel.
        float pixels = dp * (metrics.densityDpi / 160f);
        return Math.round(pixels);
    }

    public static int pxToDp(Float px, Context context){
        Resources r = context.getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        float dps = px / (metrics.densityDpi / 160f);
        return Math.round(dps);
    }

    public static int getTotalSessionTime(List<SessionGraphData> sessionGraphDataList){
        // An empty list yields 0.
        int sum = 0;
        for (SessionGraphData sd : sessionGraphDataList){
            sum += sd.getTime();
        }
        return sum;
    }

}
