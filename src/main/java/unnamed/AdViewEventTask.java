/*
 * Wraps one of two static x2 calls in a Runnable so it can be posted and run later; run hands the
 * captured flag, listener and ad to the call that caseIndex selects.
 */
package unnamed;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;

public final class AdViewEventTask implements Runnable {
    public final int caseIndex;
    public final boolean flag;
    public final MaxAd ad;
    public final MaxAdViewAdListener listener;

    /**
     * The int picks the x2 call: 0 picks one, and any other value, negatives included, reaches the
     * default branch.
     */
    public AdViewEventTask(boolean flag, MaxAdViewAdListener maxAdViewAdListener, MaxAd maxAd, int i) {
        this.caseIndex = i;
        this.flag = flag;
        this.listener = maxAdViewAdListener;
        this.ad = maxAd;
    }

    @Override
    public final void run() {
        int i = this.caseIndex;
        MaxAd maxAd = this.ad;
        MaxAdViewAdListener maxAdViewAdListener = this.listener;
        boolean flag = this.flag;
        switch (i) {
            case 0:
                com.applovin.impl.x2.ࠂ(flag, maxAdViewAdListener, maxAd);
                return;
            default:
                com.applovin.impl.x2.г(flag, maxAdViewAdListener, maxAd);
                return;
        }
    }
}
