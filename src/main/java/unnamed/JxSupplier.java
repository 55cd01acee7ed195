/*
 * Supplies a value from a jx source on demand: invoke calls one of eight static jx methods chosen
 * by kind and returns its result unchanged. 0 to 6 pick g, c, e, h, b, a and f; any other value
 * picks d.
 */
package unnamed;

import com.inmobi.media.jx;

import kotlin.jvm.functions.Function0;

public final class JxSupplier implements Function0 {
    public final jx source;
    public final int kind;

    public JxSupplier(jx source, int i) {
        this.kind = i;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        jx source = this.source;
        switch(kind) {
        case 0:
            return jx.g(source);
        case 1:
            return jx.c(source);
        case 2:
            return jx.e(source);
        case 3:
            return jx.h(source);
        case 4:
            return jx.b(source);
        case 5:
            return jx.a(source);
        case 6:
            return jx.f(source);
        default:
            return jx.d(source);
        }
    }
}
