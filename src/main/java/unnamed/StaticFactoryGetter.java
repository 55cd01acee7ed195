/*
 * Returns the result of one of eight no-argument static methods on xg, xq, yd0 or zt when invoke
 * runs; caseIndex chooses which, and no receiver is held.
 */
package unnamed;

import com.inmobi.media.xg;
import com.inmobi.media.xq;
import com.inmobi.media.yd0;
import com.inmobi.media.zt;

import kotlin.jvm.functions.Function0;

public final class StaticFactoryGetter implements Function0 {
    public final int caseIndex;

    public StaticFactoryGetter(int i) {
        this.caseIndex = i;
    }

    @Override
    public final Object invoke() {
        // Cases 0 to 4 all use xg; 7 and any value outside 0 to 6 reach zt.a.
        switch (this.caseIndex) {
            case 0:
                return xg.f();
            case 1:
                return xg.a();
            case 2:
                return xg.c();
            case 3:
                return xg.d();
            case 4:
                return xg.e();
            case 5:
                return xq.d();
            case 6:
                return yd0.a();
            default:
                return zt.a();
        }
    }
}
