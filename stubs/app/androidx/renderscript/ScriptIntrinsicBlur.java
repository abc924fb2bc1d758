/*
 * Stand-in for androidx RenderScript's ScriptIntrinsicBlur (see RenderScript): forEach copies the
 * input into the output without blurring it.
 */
package androidx.renderscript;

public class ScriptIntrinsicBlur {

    private Allocation input;

    private ScriptIntrinsicBlur() {
    }

    public static ScriptIntrinsicBlur create(RenderScript renderScript, Element element) {
        return new ScriptIntrinsicBlur();
    }

    public void setRadius(float radius) {
    }

    public void setInput(Allocation input) {
        this.input = input;
    }

    public void forEach(Allocation output) {
        Allocation.copyPixels(input.getBitmap(), output.getBitmap());
    }

    public void destroy() {
    }
}
