/*
 * Stand-in for androidx RenderScript's Allocation (see RenderScript): it holds the bitmap it was
 * made from, and copies pixels out of it.
 */
package androidx.renderscript;

import android.graphics.Bitmap;

public class Allocation {

    private final Bitmap bitmap;

    private Allocation(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static Allocation createFromBitmap(RenderScript renderScript, Bitmap bitmap) {
        return new Allocation(bitmap);
    }

    public void copyTo(Bitmap destination) {
        copyPixels(bitmap, destination);
    }

    Bitmap getBitmap() {
        return bitmap;
    }

    static void copyPixels(Bitmap source, Bitmap destination) {
        if (source == destination) {
            return;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        destination.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    public void destroy() {
    }
}
