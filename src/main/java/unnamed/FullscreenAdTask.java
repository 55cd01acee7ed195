/*
 * Packages one of three MaxFullscreenAdImpl static calls, together with a message string, as a
 * Runnable so that it can be scheduled and run later.
 */
package unnamed;

import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;

public final class FullscreenAdTask implements Runnable {
    public final int mode;
    public final MaxFullscreenAdImpl impl;
    public final String message;

    public FullscreenAdTask(MaxFullscreenAdImpl maxFullscreenAdImpl, String message, int i) {
        this.mode = i;
        this.impl = maxFullscreenAdImpl;
        this.message = message;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.mode;
        String message = this.message;
        MaxFullscreenAdImpl maxFullscreenAdImpl = this.impl;
        // Mode 0 calls ݔ, mode 1 calls ࡒ, and every other value calls ˮ; each call receives the
        // same impl and message.
        switch (i) {
            case 0:
                MaxFullscreenAdImpl.ݔ(maxFullscreenAdImpl, message);
                return;
            case 1:
                MaxFullscreenAdImpl.ࡒ(maxFullscreenAdImpl, message);
                return;
            default:
                MaxFullscreenAdImpl.ˮ(maxFullscreenAdImpl, message);
                return;
        }
    }
}
