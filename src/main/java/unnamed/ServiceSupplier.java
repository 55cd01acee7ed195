/*
 * Supplies one of thirty values from static methods across several ad SDKs, with kind selecting
 * which. It holds no other state, so each invoke makes a fresh call and returns whatever that
 * method returns. Kinds 0 to 4 call Ub, 5 and 6 call WebViewAdPlayer and WebViewScreenCapture, 7
 * and 8 call Y7, 9 to 28 call InMobi media classes, and any other value, negatives included, falls
 * to k3.ರ.
 */
package unnamed;

import com.inmobi.media.a90;
import com.inmobi.media.ck;
import com.inmobi.media.cn;
import com.inmobi.media.d70;
import com.inmobi.media.e30;
import com.inmobi.media.f40;
import com.inmobi.media.gp;
import com.inmobi.media.ie0;
import com.inmobi.media.im;
import com.inmobi.media.jr;
import com.ironsource.Ub;
import com.ironsource.Y7;
import com.unity3d.ads.adplayer.WebViewAdPlayer;
import com.unity3d.ads.core.domain.WebViewScreenCapture;

import kotlin.jvm.functions.Function0;

public final class ServiceSupplier implements Function0 {
    public final int kind;

    public ServiceSupplier(int i) {
        kind = i;
    }

    @Override
    public final Object invoke() {
        // Callers depend on these exact numbers, so reordering cases changes what an existing kind
        // returns, and a new case above 28 takes its value away from the default branch.
        switch(kind) {
        case 0:
            return Ub.Ψ();
        case 1:
            return Ub.ॾ();
        case 2:
            return Ub.દ();
        case 3:
            return Ub.ဘ();
        case 4:
            return Ub.ъ();
        case 5:
            return WebViewAdPlayer.ƞ();
        case 6:
            return WebViewScreenCapture.ൔ();
        case 7:
            return Y7.ൔ();
        case 8:
            return Y7.ರ();
        case 9:
            return a90.c();
        case 10:
            return a90.d();
        case 11:
            return ck.a();
        case 12:
            return cn.b();
        case 13:
            return d70.A();
        case 14:
            return d70.g();
        case 15:
            return d70.C();
        case 16:
            return com.inmobi.media.d8.b();
        case 17:
            return com.inmobi.media.e.a();
        case 18:
            return e30.a();
        case 19:
            return e30.f();
        case 20:
            return f40.d();
        case 21:
            return com.inmobi.media.fb.a();
        case 22:
            return com.inmobi.media.fc.b();
        case 23:
            return gp.a();
        case 24:
            return ie0.d();
        case 25:
            return im.c();
        case 26:
            return jr.a();
        case 27:
            return com.inmobi.media.k2.a();
        case 28:
            return com.inmobi.media.k2.b();
        default:
            return com.ironsource.k3.ರ();
        }
    }
}
