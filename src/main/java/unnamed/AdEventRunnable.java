/*
 * Packages an ad listener, an ad and a flag so that a later run() can pass all three to one of
 * four static methods on com.applovin.impl.x2. The integer kind, fixed at construction, picks the
 * method, and because every field is final the call and its arguments cannot change before run()
 * executes.
 */
package unnamed;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

public final class AdEventRunnable implements Runnable {

    public final int kind;

    public final MaxAdListener listener;
    public final boolean flag;
    public final MaxAd ad;

    public AdEventRunnable(boolean z, MaxAdListener maxAdListener, MaxAd maxAd, int i) {
        this.kind = i;
        this.flag = z;
        this.listener = maxAdListener;
        this.ad = maxAd;
    }

    @Override
    public final void run() {
        int i = this.kind;
        MaxAd maxAd = this.ad;
        MaxAdListener maxAdListener = this.listener;
        boolean z = this.flag;
        // Kinds 0, 1 and 2 each select their own method. Every other value, negatives included,
        // falls to the default branch, so an out-of-range kind still makes a call instead of doing
        // nothing.
        switch (i) {
            case 0:
                com.applovin.impl.x2.Prn(z, maxAdListener, maxAd);
                return;
            case 1:
                com.applovin.impl.x2.ୡ(z, maxAdListener, maxAd);
                return;
            case 2:
                com.applovin.impl.x2.ĸ(z, maxAdListener, maxAd);
                return;
            default:
                com.applovin.impl.x2.Ά(z, maxAdListener, maxAd);
                return;
        }
    }
}
