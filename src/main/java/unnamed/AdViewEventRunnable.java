/*
 * Captures an event listener, an ad and its view with an integer selector, so that running it
 * later hands all three to one of three static x2 methods. Every field is final, so each run()
 * call repeats the same dispatch with the same objects.
 */
package unnamed;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinAdViewEventListener;
import com.applovin.impl.x2;
import com.applovin.sdk.AppLovinAd;

public final class AdViewEventRunnable implements Runnable {
    // Selects which listener event is dispatched
    public final int type;
    public final AppLovinAdViewEventListener listener;
    public final AppLovinAd ad;
    public final AppLovinAdView adView;

    public AdViewEventRunnable(AppLovinAdViewEventListener appLovinAdViewEventListener, AppLovinAd appLovinAd, AppLovinAdView appLovinAdView, int i) {
        this.type = i;
        this.listener = appLovinAdViewEventListener;
        this.ad = appLovinAd;
        this.adView = appLovinAdView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                x2.ໝ(this.listener, this.ad, this.adView);
                return;
            case 1:
                x2.ඈ(this.listener, this.ad, this.adView);
                return;
            // Selectors other than 0 and 1 all reach this branch, so an out-of-range value still
            // dispatches instead of failing.
            default:
                x2.ƞ(this.listener, this.ad, this.adView);
                return;
        }
    }
}
