/*
 * Defers one argument-free static call, chosen by an action code, into a Runnable that carries no
 * other state. Codes 1 to 7 each reach a different class, while codes 8 to 12 and the default all
 * call ud, in the order N, L, J, P, H, with F for every remaining code. Since run takes no
 * arguments, every value the target needs must come from its own static state.
 */
package unnamed;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;
import com.inmobi.media.f60;
import com.inmobi.media.gf0;
import com.inmobi.media.lf0;
import com.inmobi.media.ud;
import com.vungle.ads.internal.AnalyticsClient;

public final class SdkInitRunnable implements Runnable {
    public final int action;

    public SdkInitRunnable(int i) {
        this.action = i;
    }

    @Override
    public final void run() {
        // Negative codes and codes above 12 fall into the default branch and call ud.F.
        switch (this.action) {
            case 0: {
                int i = AlarmManagerSchedulerBroadcastReceiver.ൔ;
                break;
            }
            case 1: {
                AnalyticsClient.a();
                break;
            }
            case 2: {
                com.mbridge.msdk.config.component.common.util.d.ರ();
                break;
            }
            case 3: {
                f60.c();
                break;
            }
            case 4: {
                gf0.b();
                break;
            }
            case 5: {
                com.applovin.impl.u7.c();
                break;
            }
            case 6: {
                lf0.d();
                break;
            }
            case 7: {
                com.inmobi.media.s9.a();
                break;
            }
            case 8: {
                ud.N();
                break;
            }
            case 9: {
                ud.L();
                break;
            }
            case 10: {
                ud.J();
                break;
            }
            case 11: {
                ud.P();
                break;
            }
            case 12: {
                ud.H();
                break;
            }
            default: {
                ud.F();
            }
        }
    }
}
