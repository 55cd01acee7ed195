/*
 * Defers a call that passes the held Fe and Ae together to one of two static methods in different
 * classes: mode 0 reaches Ne.ƽ, and any other mode reaches Oe$a.ൔ.
 */
package unnamed;

import com.ironsource.Ae;
import com.ironsource.Fe;
import com.ironsource.Ne;
import com.ironsource.Oe$a;

public final class IronSourceDispatch implements Runnable {
    public final int mode;
    public final Fe owner;
    public final Ae request;

    public IronSourceDispatch(Fe owner, Ae ae, int i) {
        this.mode = i;
        this.owner = owner;
        this.request = ae;
    }

    @Override
    public final void run() {
        int i = this.mode;
        Ae ae = this.request;
        Fe owner = this.owner;
        switch (i) {
            case 0:
                Ne.ƽ(owner, ae);
                return;
            default:
                Oe$a.ൔ(owner, ae);
                return;
        }
    }
}
