/*
 * Stand-in for androidx RenderScript's Element (see RenderScript): only U8_4, as BlurUtil calls it.
 */
package androidx.renderscript;

public class Element {

    private Element() {
    }

    public static Element U8_4(RenderScript renderScript) {
        return new Element();
    }
}
