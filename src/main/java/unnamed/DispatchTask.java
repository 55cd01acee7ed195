/*
 * Holds a target, an argument and a boolean so that run() can make one of six static calls across
 * several SDKs. The kind chooses the call and the casts applied to target and argument. The
 * l70/e80 constructor fixes kind at 2, and the other two constructors take kind directly and
 * differ only in parameter order.
 */
package unnamed;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRequestListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.inmobi.media.e80;
import com.inmobi.media.k70;
import com.inmobi.media.l70;
import com.ironsource.Ka;
import com.unity3d.mediation.LevelPlayAdInfo;

public final class DispatchTask implements Runnable {

    public final int kind;

    public final Object target;
    public final Object arg;
    public final boolean flag;

    public DispatchTask(l70 l70Var, e80 e80Var, boolean z) {
        this.kind = 2;
        this.target = l70Var;
        this.arg = e80Var;
        this.flag = z;
    }

    @Override
    public final void run() {
        Object obj = this.arg;
        boolean z = this.flag;
        Object obj2 = this.target;
        // Each case casts target and arg to the types its call expects, so a kind paired with
        // objects of other types throws ClassCastException when run. Kinds above 4 or below 0 take
        // the default call to ъ.
        switch (this.kind) {
            case 0:
                Ka.х(z, (LevelPlayAdInfo) obj2, (Ka) obj);
                return;
            case 1:
                com.applovin.impl.i0.ൔ((com.applovin.impl.i0) obj2, z, (Runnable) obj);
                return;
            case 2:
                k70.a((l70) obj2, (e80) obj, z);
                return;
            case 3:
                com.ironsource.sdk.controller.v.s.ݔ((com.ironsource.sdk.controller.v.s) obj2, z, (String) obj);
                return;
            case 4:
                com.applovin.impl.x2.Ѣ(z, (MaxAdRevenueListener) obj2, (MaxAd) obj);
                return;
            default:
                com.applovin.impl.x2.ъ(z, (MaxAdRequestListener) obj2, (String) obj);
                return;
        }
    }

    public DispatchTask(Object obj, boolean z, Object obj2, int i) {
        this.kind = i;
        this.target = obj;
        this.flag = z;
        this.arg = obj2;
    }

    /**
     * Fills the same fields as the constructor above but takes the flag first; both store their
     * values as given.
     */
    public DispatchTask(boolean z, Object obj, Object obj2, int i) {
        this.kind = i;
        this.flag = z;
        this.target = obj;
        this.arg = obj2;
    }
}
