/*
 * Defers one of two static calls behind Runnable.run(): a Vungle AnalyticsClient.b metric report
 * or an mbridge config manager call. The constructor stores three untyped objects and a long, and
 * kind decides how run() casts them.
 */
package unnamed;

import android.os.Looper;

import com.vungle.ads.internal.AnalyticsClient;
import com.vungle.ads.internal.protos.Sdk;

public final class EventReportRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final long value;
    public final Object argument;
    public final Object extra;

    public EventReportRunnable(Object obj, long value, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.target = obj;
        this.value = value;
        this.argument = obj2;
        this.extra = obj3;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Object obj = this.extra;
        Object obj2 = this.argument;
        long value = this.value;
        Object obj3 = this.target;
        // Kind 0 reads target as the metric type and extra as a String; any other kind reads
        // argument as a Looper and extra as the callback, passing value through in both.
        switch (i) {
            case 0:
                AnalyticsClient.b((Sdk.SDKMetric.SDKMetricType) obj3, value, (com.vungle.ads.internal.util.t) obj2,
                        (String) obj);
                return;
            default:
                Looper looper = (Looper) obj2;
                com.mbridge.msdk.config.manager.a.ൔ((com.mbridge.msdk.config.manager.a) obj3, value, looper,
                        (com.mbridge.msdk.config.manager.callback.a) obj);
                return;
        }
    }
}
