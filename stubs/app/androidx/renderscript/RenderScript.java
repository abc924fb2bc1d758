/*
 * Stand-in for androidx RenderScript (the renderscript support library), which is not served here
 * and has no native part on this JVM. With Allocation, Element and ScriptIntrinsicBlur it has only
 * the calls that BlurUtil makes, and the "blur" hands back the bitmap unchanged.
 */
package androidx.renderscript;

import android.content.Context;

public class RenderScript {

    private RenderScript() {
    }

    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    public void destroy() {
    }
}
