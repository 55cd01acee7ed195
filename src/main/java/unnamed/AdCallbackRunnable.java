/*
 * Holds one deferred SDK callback and its arguments as untyped fields, and casts them only when
 * run() executes. The type picks the target: 0 goes to the fullscreen ad path, and any other value
 * goes to Ne. An argument of the wrong class therefore fails with ClassCastException when the task
 * runs, not when it is built.
 */
package unnamed;

import android.content.Context;

import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.ironsource.Fe;
import com.ironsource.He;
import com.ironsource.Ne;

public final class AdCallbackRunnable implements Runnable {

    public final int type;

    public final Object owner;

    public final boolean flag;

    public final Object subject;

    public final Object detail;

    public final Object outcome;

    public AdCallbackRunnable(Object obj, Object obj2, boolean z, Object obj3, Object obj4, int type) {
        this.type = type;
        this.owner = obj;
        this.subject = obj2;
        this.flag = z;
        this.detail = obj3;
        this.outcome = obj4;
    }

    @Override
    public final void run() {
        // Any non-zero type comes here, with owner, subject, detail and outcome cast to Ne, Fe,
        // Context and He.
        if (this.type != 0) {
            Ne.ࡒ((Ne) this.owner, (Fe) this.subject, this.flag, (Context) this.detail, (He) this.outcome);
            return;
        }
        // For type 0 the same slots are cast to MaxFullscreenAdImpl.b, MaxAd, g3 and MaxError, and
        // flag is passed through unchanged.
        MaxFullscreenAdImpl.b.ݔ((MaxFullscreenAdImpl.b) this.owner, (MaxAd) this.subject, this.flag, (com.applovin.impl.g3) this.detail, (MaxError) this.outcome);
    }
}
