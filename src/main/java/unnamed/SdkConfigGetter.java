/*
 * Lets one class stand in for thirty no-argument Function0 suppliers. The kind set in the
 * constructor picks which static getter invoke() calls and returns, so a given instance always
 * calls the same getter. Nothing is cached here, so every invoke() runs the getter again.
 */
package unnamed;

import com.inmobi.media.sc0;
import com.inmobi.media.u70;
import com.inmobi.media.ud;
import com.inmobi.media.vl;
import com.inmobi.media.wd;
import com.inmobi.media.wx;
import com.ironsource.ve;

import kotlin.jvm.functions.Function0;

public final class SdkConfigGetter implements Function0 {
    public final int kind;

    public SdkConfigGetter(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        // Kinds 0-4 go to sc0, 5 to u70, 6-10 to ud, 11 to ve, 12-13 to vl, 14-19 to wd and 20-28
        // to wx; any other value, negatives included, falls to x1.ൔ.
        switch (this.kind) {
            case 0:
                return sc0.d();
            case 1:
                return sc0.e();
            case 2:
                return sc0.f();
            case 3:
                return sc0.g();
            case 4:
                return sc0.h();
            case 5:
                return u70.a();
            case 6:
                return ud.a();
            case 7:
                return ud.D();
            case 8:
                return ud.d();
            case 9:
                return ud.C();
            case 10:
                return ud.c();
            case 11:
                return ve.ರ();
            case 12:
                return vl.a();
            case 13:
                return vl.c();
            case 14:
                return wd.f();
            case 15:
                return wd.b();
            case 16:
                return wd.a();
            case 17:
                return wd.e();
            case 18:
                return wd.c();
            case 19:
                return wd.g();
            case 20:
                return wx.a();
            case 21:
                return wx.e();
            case 22:
                return wx.d();
            case 23:
                return wx.i();
            case 24:
                return wx.b();
            case 25:
                return wx.c();
            case 26:
                return wx.f();
            case 27:
                return wx.g();
            case 28:
                return wx.h();
            default:
                return com.ironsource.x1.ൔ();
        }
    }
}
