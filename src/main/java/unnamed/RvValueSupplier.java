/*
 * Wraps an rv instance so that invoke() returns rv.b of it for kind 0 and rv.a of it for any other
 * kind. The call runs anew on every invoke.
 */
package unnamed;

import com.inmobi.media.rv;

import kotlin.jvm.functions.Function0;

public final class RvValueSupplier implements Function0 {

    public final int kind;

    public final rv target;

    public RvValueSupplier(rv rvVar, int i) {
        this.kind = i;
        this.target = rvVar;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        rv rvVar = this.target;
        switch (i) {
            case 0:
                return rv.b(rvVar);
            default:
                return rv.a(rvVar);
        }
    }
}
