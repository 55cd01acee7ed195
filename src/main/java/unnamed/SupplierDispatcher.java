/*
 * Lets a single Function0 class stand in for thirty different no-argument suppliers, picking by
 * kind which static method to call each time invoke runs. Nothing is cached, so every call reaches
 * the chosen method again and returns its current result. All but one branch delegate to static
 * methods on other classes.
 */
package unnamed;

import com.inmobi.media.kg0;
import com.inmobi.media.m80;
import com.inmobi.media.nb0;
import com.inmobi.media.nt;
import com.inmobi.media.of;
import com.inmobi.media.p00;
import com.inmobi.media.pf;
import com.inmobi.media.pn0;
import com.inmobi.media.r50;
import com.inmobi.media.rn0;
import com.inmobi.media.sc0;
import com.ironsource.ke;

import kotlin.jvm.functions.Function0;

public final class SupplierDispatcher implements Function0 {
    public final int kind;

    public SupplierDispatcher(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kinds 0 to 28 each map to one supplier; any other value, negatives included, runs sc0.c.
        switch (this.kind) {
            case 0:
                return com.ironsource.k3.ൔ();
            case 1:
                return ke.ൔ();
            case 2:
                return kg0.a();
            case 3:
                return m80.a();
            case 4:
                return nb0.b();
            case 5:
                return nb0.a();
            case 6:
                return nb0.c();
            case 7:
                return nb0.d();
            case 8:
                return nt.d();
            case 9:
                return nt.b();
            case 10:
                return of.a();
            case 11:
                return p00.c();
            case 12:
                return p00.b();
            case 13:
                return p00.a();
            case 14:
                return pf.a();
            case 15:
                return pf.c();
            case 16:
                return pf.e();
            case 17:
                return pf.b();
            case 18:
                return pf.d();
            case 19:
                return pf.f();
            case 20:
                return pn0.a();
            case 21:
                // The clock is read at each invoke, not at construction; two calls about 5 ms
                // apart return values that differ by about 5, boxed as Long.
                return Long.valueOf(System.currentTimeMillis());
            case 22:
                return r50.a();
            case 23:
                return rn0.a();
            case 24:
                return com.inmobi.media.s9.b();
            case 25:
                return sc0.k();
            case 26:
                return sc0.i();
            case 27:
                return sc0.l();
            case 28:
                return sc0.b();
            default:
                return sc0.c();
        }
    }
}
