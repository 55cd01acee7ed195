/*
 * Defers handing a stored token string to an AppLovinBidTokenCollectionListener, so the call can
 * be posted to any Runnable-based executor. Kind 0 routes the listener and token through x2.ક, and
 * any other kind routes them through x2.ի.
 */
package unnamed;

import com.applovin.sdk.AppLovinBidTokenCollectionListener;

public final class BidTokenCollectionRunnable implements Runnable {
    public final int kind;
    public final AppLovinBidTokenCollectionListener listener;
    public final String token;

    public BidTokenCollectionRunnable(AppLovinBidTokenCollectionListener appLovinBidTokenCollectionListener, String str, int i) {
        this.kind = i;
        this.listener = appLovinBidTokenCollectionListener;
        this.token = str;
    }

    @Override
    public final void run() {
        int i = this.kind;
        String str = this.token;
        AppLovinBidTokenCollectionListener appLovinBidTokenCollectionListener = this.listener;
        switch (i) {
            case 0:
                com.applovin.impl.x2.ક(appLovinBidTokenCollectionListener, str);
                return;
            // Any nonzero kind lands here, including negative values.
            default:
                com.applovin.impl.x2.ի(appLovinBidTokenCollectionListener, str);
                return;
        }
    }
}
