/*
 * Passes a stored LevelPlayNativeAd and AdInfo, in that order, to a static method of
 * LevelPlayNativeAd when run. Kind 0 calls ݔ and any other kind calls ƽ.
 */
package unnamed;

import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;

public final class NativeAdRunnable2 implements Runnable {
    public final int kind;
    public final LevelPlayNativeAd ad;
    public final AdInfo info;

    public NativeAdRunnable2(LevelPlayNativeAd levelPlayNativeAd, AdInfo adInfo, int i) {
        this.kind = i;
        this.ad = levelPlayNativeAd;
        this.info = adInfo;
    }

    @Override
    public final void run() {
        int i = this.kind;
        AdInfo adInfo = this.info;
        LevelPlayNativeAd levelPlayNativeAd = this.ad;
        // Only zero versus nonzero matters. Both branches get the same two arguments in the same
        // order.
        switch (i) {
            case 0:
                LevelPlayNativeAd.ݔ(levelPlayNativeAd, adInfo);
                return;
            default:
                LevelPlayNativeAd.ƽ(levelPlayNativeAd, adInfo);
                return;
        }
    }
}
