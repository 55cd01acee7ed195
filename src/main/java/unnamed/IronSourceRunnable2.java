/*
 * Defers a call that hands an Fe and a ye to one of three static methods chosen by mode: 0 goes to
 * Ne.ರ, 1 to Oe.ƽ, and any other value to Oe$a.ರ.
 */
package unnamed;

import com.ironsource.Fe;
import com.ironsource.Ne;
import com.ironsource.Oe;
import com.ironsource.Oe$a;
import com.ironsource.ye;

public final class IronSourceRunnable2 implements Runnable {

    public final int mode;
    public final ye request;
    public final Fe owner;

    public IronSourceRunnable2(Fe fe, ye request, int i) {
        this.mode = i;
        this.owner = fe;
        this.request = request;
    }

    /**
     * This two-argument form fixes mode at 2, which reaches the default branch. The three-argument
     * form reaches that same branch for any mode other than 0 or 1.
     */
    public IronSourceRunnable2(Fe canceler, ye request) {
        this.mode = 2;
        this.request = request;
        this.owner = canceler;
    }

    @Override
    public final void run() {
        int i = this.mode;
        Fe requestCanceler = this.owner;
        ye request = this.request;
        switch (i) {
            case 0:
                Ne.ರ(requestCanceler, request);
                return;
            case 1:
                Oe.ƽ(requestCanceler, request);
                return;
            default:
                Oe$a.ರ(requestCanceler, request);
                return;
        }
    }
}
