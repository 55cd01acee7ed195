/*
 * Wraps one of fifteen static accessors of xh0 as a no-argument Function0, so invoke returns that
 * accessor's value for the bound source. Mode picks the accessor, and the mapping does not follow
 * the names: 0 calls e, 1 calls b and 10 calls a.
 */
package unnamed;

import com.inmobi.media.xh0;

import kotlin.jvm.functions.Function0;

public final class InMobiGetter implements Function0 {
    public final int mode;
    public final xh0 source;

    public InMobiGetter(xh0 owner, int i) {
        this.mode = i;
        this.source = owner;
    }

    @Override
    public final Object invoke() {
        int i = this.mode;
        xh0 source = this.source;
        // Modes 0 through 13 each have their own accessor; 14 and every unlisted value, negatives
        // included, fall to h.
        switch (i) {
            case 0:
                return xh0.e(source);
            case 1:
                return xh0.b(source);
            case 2:
                return xh0.j(source);
            case 3:
                return xh0.n(source);
            case 4:
                return xh0.c(source);
            case 5:
                return xh0.k(source);
            case 6:
                return xh0.o(source);
            case 7:
                return xh0.l(source);
            case 8:
                return xh0.m(source);
            case 9:
                return xh0.i(source);
            case 10:
                return xh0.a(source);
            case 11:
                return xh0.f(source);
            case 12:
                return xh0.d(source);
            case 13:
                return xh0.g(source);
            default:
                return xh0.h(source);
        }
    }
}
