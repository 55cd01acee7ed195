/*
 * Packs one deferred call and its argument into a Runnable, so the argument can be queued and
 * acted on later; the kind given at construction picks which of thirty branches runs. Most
 * branches cast the stored object to the class that owns a static method and pass it back in,
 * while a few call an instance method on it directly. Because the target is held as Object, a kind
 * that does not match the stored object's class fails with ClassCastException only when run is
 * invoked, not at construction.
 */
package unnamed;

import android.content.SharedPreferences;

import com.inmobi.media.d70;
import com.inmobi.media.i70;
import com.ironsource.Z8;
import com.ironsource.kg;
import com.ironsource.kg$b;

import java.io.File;

public final class CleanupRunnable implements Runnable {
    public final int kind;
    /**
     * Must be an instance of the type the chosen kind casts to: for kind 5 it is a File, for kind
     * 13 a SharedPreferences.Editor, and for kind 24 a Z8 rather than a kg.
     */
    public final Object target;

    public CleanupRunnable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        Object obj = this.target;
        // Kinds 0 to 28 each select one branch; any other value, including negatives, runs the
        // default branch, which expects an r5.
        switch (i) {
            case 0:
                com.mbridge.msdk.config.manager.a.ݔ((com.mbridge.msdk.config.manager.a) obj);
                return;
            case 1:
                com.applovin.impl.sdk.b.ൔ((com.applovin.impl.sdk.b) obj);
                return;
            case 2:
                com.mbridge.msdk.config.component.info.provider.subprovider.b.ൔ((com.mbridge.msdk.config.component.info.provider.subprovider.b) obj);
                return;
            case 3:
                com.mbridge.msdk.config.component.status.b.ൔ((com.mbridge.msdk.config.component.status.b) obj);
                return;
            case 4:
                com.applovin.impl.sdk.network.b.ൔ((com.applovin.impl.sdk.network.b) obj);
                return;
            case 5:
                com.vungle.ads.internal.session.b.b((File) obj);
                return;
            case 6:
                com.mbridge.msdk.config.component.common.network.connect.socket.c.ൔ((com.mbridge.msdk.config.component.common.network.connect.socket.c) obj);
                return;
            case 7:
                ((com.mbridge.msdk.config.component.common.network.retry.c) obj).b();
                return;
            case 8:
                com.vungle.ads.internal.omsdk.c.a((com.vungle.ads.internal.omsdk.c) obj);
                return;
            case 9:
                ((com.applovin.impl.a) obj).b();
                return;
            case 10:
                d70.b((d70) obj);
                return;
            case 11:
                ((com.applovin.impl.e1) obj).notifyDataSetChanged();
                return;
            case 12:
                com.mbridge.msdk.config.dynamic.utils.f.ൔ((com.mbridge.msdk.config.dynamic.utils.f) obj);
                return;
            case 13:
                ((SharedPreferences.Editor) obj).commit();
                return;
            case 14:
                com.vungle.ads.internal.ui.view.g.a((com.vungle.ads.internal.ui.view.g) obj);
                return;
            case 15:
                com.applovin.impl.sdk.g.ൔ((com.applovin.impl.sdk.g) obj);
                return;
            case 16:
                com.inmobi.media.g2.a((com.inmobi.media.g2) obj);
                return;
            case 17:
                com.applovin.impl.mediation.h.દ((com.applovin.impl.mediation.h) obj);
                return;
            case 18:
                com.applovin.impl.h6.ݔ((com.applovin.impl.h6) obj);
                return;
            case 19:
                com.vungle.ads.internal.load.i.i((com.vungle.ads.internal.load.i) obj);
                return;
            case 20:
                i70.a((i70) obj);
                return;
            case 21:
                com.applovin.impl.j5.ರ((com.applovin.impl.j5) obj);
                return;
            case 22:
                com.applovin.impl.k6.ݔ((com.applovin.impl.k6) obj);
                return;
            case 23:
                kg.ݔ((kg) obj);
                return;
            case 24:
                // Unlike kind 23, which passes a kg, this kind hands a Z8 to a different static
                // method on kg.
                kg.ರ((Z8) obj);
                return;
            case 25:
                kg$b.ൔ((kg$b) obj);
                return;
            case 26:
                com.applovin.impl.l6.х((com.applovin.impl.l6) obj);
                return;
            case 27:
                com.inmobi.media.l6.a((com.inmobi.media.l6) obj);
                return;
            case 28:
                com.ironsource.pc.ъ((com.ironsource.pc) obj);
                return;
            default:
                ((com.applovin.impl.r5) obj).e();
                return;
        }
    }
}
