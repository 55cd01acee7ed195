/*
 * Packs eighteen zero-argument Kotlin functions into one class. The target captured at
 * construction is cast to the type the selected case expects and passed to a static call, and
 * invoke returns that call's result. A kind paired with a target of another type throws
 * ClassCastException when invoked, not when constructed.
 */
package unnamed;

import android.location.Location;

import com.inmobi.media.fm0;
import com.inmobi.media.gn;
import com.inmobi.media.jk0;
import com.inmobi.media.jq;
import com.inmobi.media.k30;
import com.inmobi.media.lo;
import com.inmobi.media.n8;
import com.inmobi.media.sc0;
import com.inmobi.media.sv;
import com.inmobi.media.tu;
import com.inmobi.media.ue;
import com.inmobi.media.wt;

import kotlin.jvm.functions.Function0;

// Calls one of several SDK functions on the target, chosen by kind.
public final class ZeroArgDispatcher implements Function0 {
    public final int kind;
    public final Object target;

    public ZeroArgDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke() {
        return switch (kind) {
            case 0 -> com.inmobi.media.e9.b((n8) target);
            case 1 -> fm0.a((fm0) target);
            case 2 -> com.inmobi.media.g2.b((com.inmobi.media.g2) target);
            case 3 -> com.ironsource.ic.ঢ়((com.ironsource.ic) target);
            case 4 -> jk0.a((jk0) target);
            case 5 -> jq.a((jq) target);
            // Kind 6 is the only case whose target is a platform type, an android Location, rather
            // than an SDK object.
            case 6 -> k30.a((Location) target);
            case 7 -> lo.d((lo) target);
            case 8 -> com.ironsource.p6.ສ((com.ironsource.p6) target);
            case 9 -> com.inmobi.media.p6.e((com.inmobi.media.p6) target);
            case 10 -> com.inmobi.media.r2.a((com.inmobi.media.r2) target);
            case 11 -> com.inmobi.media.r7.a((com.inmobi.media.r7) target);
            // As with kind 0, the target goes to a class other than its own type: it is cast to gn
            // but passed to sc0.
            case 12 -> sc0.a((gn) target);
            case 13 -> sv.a((sv) target);
            case 14 -> tu.a((tu) target);
            case 15 -> ue.a((ue) target);
            case 16 -> wt.a((wt) target);
            // Kind 17 and any out-of-range value arrive here and need a y4 target.
            default -> com.inmobi.media.y4.a((com.inmobi.media.y4) target);
        };
    }
}
