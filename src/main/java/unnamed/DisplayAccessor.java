/*
 * Produces a value from a FullScreenWebViewDisplay on demand. Kind 0 returns the result of the
 * static method ໝ, and any other kind returns the result of ঢ়.
 */
package unnamed;

import com.unity3d.ads.adplayer.FullScreenWebViewDisplay;

import kotlin.jvm.functions.Function0;

public final class DisplayAccessor implements Function0 {

    public final int kind;

    public final FullScreenWebViewDisplay display;

    public DisplayAccessor(FullScreenWebViewDisplay fullScreenWebViewDisplay, int i) {
        this.kind = i;
        this.display = fullScreenWebViewDisplay;
    }

    /**
     * Nothing is cached, so each invoke() repeats the static call against the stored display.
     */
    @Override
    public final Object invoke() {
        int i = this.kind;
        FullScreenWebViewDisplay fullScreenWebViewDisplay = this.display;
        switch (i) {
            case 0:
                return FullScreenWebViewDisplay.ໝ(fullScreenWebViewDisplay);
            default:
                return FullScreenWebViewDisplay.ঢ়(fullScreenWebViewDisplay);
        }
    }
}
