/*
 * Defers one of two static reads from d70 until invoke runs: mode 0 returns d70.d of the source,
 * and any other value returns d70.c.
 */
package unnamed;

import com.inmobi.media.d70;

import kotlin.jvm.functions.Function0;

public final class MetricGetter implements Function0 {
    public final int mode;
    public final d70 source;

    public MetricGetter(int i, d70 source) {
        this.mode = i;
        this.source = source;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.mode;
        d70 source = this.source;
        switch (i) {
            case 0:
                return d70.d(source);
            default:
                return d70.c(source);
        }
    }
}
