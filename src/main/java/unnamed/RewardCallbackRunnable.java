/*
 * Defers a reward callback by capturing a listener, an ad and a map, then passes all three, in
 * that order, to one of three static methods on x2 chosen by kind.
 */
package unnamed;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdRewardListener;

import java.util.Map;

public final class RewardCallbackRunnable implements Runnable {
    public final int kind;
    public final AppLovinAd ad;
    public final AppLovinAdRewardListener listener;
    public final Map rewards;

    /**
     * The kind comes last here, after listener, ad and map; it selects દ for 0, ƽ for 1 and х for
     * every other value.
     */
    public RewardCallbackRunnable(AppLovinAdRewardListener appLovinAdRewardListener, AppLovinAd appLovinAd, Map map, int i) {
        this.kind = i;
        this.listener = appLovinAdRewardListener;
        this.ad = appLovinAd;
        this.rewards = map;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        Map map = this.rewards;
        AppLovinAd appLovinAd = this.ad;
        AppLovinAdRewardListener appLovinAdRewardListener = this.listener;
        switch (i) {
            case 0:
                com.applovin.impl.x2.દ(appLovinAdRewardListener, appLovinAd, map);
                return;
            case 1:
                com.applovin.impl.x2.ƽ(appLovinAdRewardListener, appLovinAd, map);
                return;
            default:
                com.applovin.impl.x2.х(appLovinAdRewardListener, appLovinAd, map);
                return;
        }
    }
}
