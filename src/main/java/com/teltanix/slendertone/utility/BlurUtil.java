/*
 * Produces blurred bitmaps, either of a view's current drawing or of a given bitmap. The image is
 * first scaled to a fifth of its width and height, then blurred with RenderScript's intrinsic
 * Gaussian blur, so results come back at the reduced size for the caller to stretch. Each call
 * builds and destroys its own RenderScript context.
 */
package com.teltanix.slendertone.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.renderscript.Allocation;
import androidx.renderscript.Element;
import androidx.renderscript.RenderScript;
import androidx.renderscript.ScriptIntrinsicBlur;

public final class BlurUtil {
    /**
     * Scale factor per side: a 1080 by 1920 view becomes a 216 by 384 bitmap before blurring, so
     * the blur radius spreads over a proportionally wider area of the original.
     */
    private static final float BITMAP_SCALE = 0.2F;
    /**
     * ScriptIntrinsicBlur accepts radii above 0 up to 25, so any radius passed to blur must stay
     * in that range.
     */
    private static final float BLUR_RADIUS = 20F;

    private BlurUtil() {
    }

    public static Bitmap blur(View view) {
        // Returns null instead of capturing when there is no view or context.
        if (view == null || view.getContext() == null) {
            return null;
        }

        return blur(view.getContext(), getScreenshot(view));
    }

    public static Bitmap blur(View view, float radius) {
        return blur(view.getContext(), getScreenshot(view), radius);
    }

    public static Bitmap blur(final Context context,
                              final Bitmap original,
                              float blurRadius) {
        // Scale down the original image before blurring it
        final Bitmap outBitmap = Bitmap.createScaledBitmap(original,
                                                           Math.round(original.getWidth() *
                                                                      BITMAP_SCALE),
                                                           Math.round(original.getHeight() *
                                                                      BITMAP_SCALE),
                                                           false);

        // A copy of the same size and config that backs the output allocation.
        final Bitmap blurredBitmap = Bitmap.createBitmap(outBitmap);

        final RenderScript rs = RenderScript.create(context);
        // U8_4 matches four 8-bit channels per pixel, the layout of an ARGB_8888 bitmap such as
        // getScreenshot produces.
        final ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        final Allocation tmpIn = Allocation.createFromBitmap(rs, outBitmap);
        final Allocation tmpOut = Allocation.createFromBitmap(rs, blurredBitmap);

        theIntrinsic.setRadius(blurRadius);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        // Copies the blur result from the output allocation back into blurredBitmap's pixels.
        tmpOut.copyTo(blurredBitmap);

        // Releases the native RenderScript resources created for this call.
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        rs.destroy();

        return blurredBitmap;
    }

    public static Bitmap blur(final Context context, final Bitmap original) {
        return blur(context, original, BLUR_RADIUS);
    }

    public static Bitmap getScreenshot(View v) {
        // The view must already be laid out with a nonzero size, because createBitmap rejects a
        // width or height of 0; draw then renders the view and its children into the new bitmap.
        final Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }
}
