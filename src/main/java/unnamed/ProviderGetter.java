/*
 * Defers one of nineteen static reads on a u90 instance until invoke runs, with the mode given at
 * construction picking which one. Each branch passes the same stored source and returns whatever
 * the chosen method returns.
 */
package unnamed;

import com.inmobi.media.u90;

import kotlin.jvm.functions.Function0;

public final class ProviderGetter implements Function0 {
    public final int mode;
    public final u90 source;

    public ProviderGetter(u90 source, int i) {
        this.mode = i;
        this.source = source;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.mode;
        u90 source = this.source;
        // The mapping is not alphabetical: 0 and 1 call a and b, 2 to 9 call l to s, 10 to 17 call
        // c to j, and any other value, such as 18 or -1, calls k.
        switch (i) {
            case 0:
                return u90.a(source);
            case 1:
                return u90.b(source);
            case 2:
                return u90.l(source);
            case 3:
                return u90.m(source);
            case 4:
                return u90.n(source);
            case 5:
                return u90.o(source);
            case 6:
                return u90.p(source);
            case 7:
                return u90.q(source);
            case 8:
                return u90.r(source);
            case 9:
                return u90.s(source);
            case 10:
                return u90.c(source);
            case 11:
                return u90.d(source);
            case 12:
                return u90.e(source);
            case 13:
                return u90.f(source);
            case 14:
                return u90.g(source);
            case 15:
                return u90.h(source);
            case 16:
                return u90.i(source);
            case 17:
                return u90.j(source);
            default:
                return u90.k(source);
        }
    }
}
