/*
 * Captures a flag, a MaxNativeAdListener and a MaxAd so that a static x2 helper can be invoked
 * with them later as a Runnable. Index 0 selects one helper, and any other index selects the
 * other.
 */
package unnamed;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;

public final class NativeAdRunnable implements Runnable {
    public final MaxAd ad;
    public final boolean enabled;
    public final int index;
    public final MaxNativeAdListener listener;

    /**
     * The arguments arrive as flag, listener, ad and index, and run passes flag, listener and ad
     * in that same order.
     */
    public NativeAdRunnable(boolean z, MaxNativeAdListener maxNativeAdListener, MaxAd maxAd, int i) {
        this.index = i;
        this.enabled = z;
        this.listener = maxNativeAdListener;
        this.ad = maxAd;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.index) {
            case 0:
                com.applovin.impl.x2.Ψ(this.enabled, this.listener, this.ad);
                return;
            default:
                com.applovin.impl.x2.ҙ(this.enabled, this.listener, this.ad);
                return;
        }
    }
}
