/*
 * Adapts eight static vt handlers to Kotlin's one-argument function shape, so each can be passed
 * where a callback taking an InMobiNative is expected. The handler's return value becomes invoke's
 * result.
 */
package unnamed;

import com.inmobi.ads.InMobiNative;
import com.inmobi.media.vt;

import kotlin.jvm.functions.Function1;

// Function1 that forwards the InMobiNative argument to a static method on vt
// together with the captured vt target, chosen by `kind`.
public final class NativeAdFunction implements Function1 {
    public final int kind;
    public final vt target;

    public NativeAdFunction(vt vtVar, int i) {
        this.kind = i;
        this.target = vtVar;
    }

    @Override
    public final Object invoke(Object obj) {
        // The cast runs before the switch, so a non-InMobiNative argument throws
        // ClassCastException whatever the kind.
        InMobiNative inMobiNative = (InMobiNative) obj;
        // Kinds 0 to 6 map to fixed handlers in a non-alphabetical order; any other value calls
        // vt.d.
        switch (this.kind) {
            case 0:
                return vt.e(this.target, inMobiNative);
            case 1:
                return vt.f(this.target, inMobiNative);
            case 2:
                return vt.h(this.target, inMobiNative);
            case 3:
                return vt.c(this.target, inMobiNative);
            case 4:
                return vt.g(this.target, inMobiNative);
            case 5:
                return vt.a(this.target, inMobiNative);
            case 6:
                return vt.b(this.target, inMobiNative);
            default:
                return vt.d(this.target, inMobiNative);
        }
    }
}
