/*
 * Wraps a MaxFullscreenAdImpl so that one of two static actions on it can run later through
 * Runnable.run; kind 0 selects ƞ, and any other kind selects х.
 */
package unnamed;

import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;

public final class FullscreenAdRunnable implements Runnable {
    public final MaxFullscreenAdImpl impl;
    public final int kind;

    public FullscreenAdRunnable(MaxFullscreenAdImpl impl, int kind) {
        this.kind = kind;
        this.impl = impl;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        MaxFullscreenAdImpl impl = this.impl;
        switch (kind) {
            case 0:
                MaxFullscreenAdImpl.ƞ(impl);
                return;
            default:
                MaxFullscreenAdImpl.х(impl);
        }
    }
}
