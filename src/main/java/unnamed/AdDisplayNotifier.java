/*
 * Defers one AppLovin display callback until run() is called. The constructor captures a listener,
 * an ad and a selector, and run() hands the listener and ad to one of two static x2 methods chosen
 * by that selector.
 */
package unnamed;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

public final class AdDisplayNotifier implements Runnable {
    public final int kind;
    public final AppLovinAdDisplayListener listener;
    public final AppLovinAd ad;

    public AdDisplayNotifier(AppLovinAdDisplayListener appLovinAdDisplayListener, AppLovinAd appLovinAd, int i) {
        this.kind = i;
        this.listener = appLovinAdDisplayListener;
        this.ad = appLovinAd;
    }

    @Override
    public final void run() {
        int i = this.kind;
        AppLovinAd appLovinAd = this.ad;
        AppLovinAdDisplayListener appLovinAdDisplayListener = this.listener;
        // Only 0 picks ঢ়; every other value, negative ones included, falls to ฆ.
        switch (i) {
            case 0:
                com.applovin.impl.x2.ঢ়(appLovinAdDisplayListener, appLovinAd);
                return;
            default:
                com.applovin.impl.x2.ฆ(appLovinAdDisplayListener, appLovinAd);
                return;
        }
    }
}
