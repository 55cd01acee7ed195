/*
 * Holds two objects and a kind so that one of thirty static two-argument calls can run later
 * through Runnable.run. run reads first and second, then casts each to the types the chosen case
 * expects. Depending on the case, the same pair of fields carries a receiver and an argument, an
 * argument and a receiver, or two plain values. A kind that does not match the objects' real
 * classes throws ClassCastException only when run executes.
 */
package unnamed;

import android.content.Context;
import android.hardware.SensorEventListener;
import android.view.WindowInsets;
import android.webkit.WebView;

import androidx.core.util.Consumer;

import com.applovin.impl.k4;
import com.applovin.impl.mediation.MaxErrorImpl;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.inmobi.media.d70;
import com.inmobi.media.ie;
import com.inmobi.media.n8;
import com.ironsource.U9;
import com.ironsource.b9;
import com.ironsource.he;
import com.ironsource.je;
import com.ironsource.kg;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.p0;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.impression.LevelPlayImpressionData;
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener;

import java.util.Map;

/** Runs one of several two-argument callbacks, selected by kind. */
public final class MultiTargetRunnable implements Runnable {
    public final Object first;
    public final Object second;
    public final int kind;

    /**
     * Both values are plain Objects, so nothing checks at construction that first and second suit
     * the kind.
     */
    public MultiTargetRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object second = this.second;
        Object first = this.first;
        // Negative kinds and kinds above 28 all land on the default case, which calls sdk.l.દ.
        switch (kind) {
            case 0:
                b9.х((b9) first, (LevelPlayImpressionDataListener) second);
                return;
            case 1:
                com.applovin.impl.mediation.c.ൔ((com.applovin.impl.mediation.c) first, (com.applovin.impl.g3) second);
                return;
            case 2:
                com.vungle.ads.internal.platform.c.a((com.vungle.ads.internal.platform.c) first, (Consumer) second);
                return;
            case 3:
                // In case 3, second is a String argument, not a receiver.
                d70.d((d70) first, (String) second);
                return;
            case 4:
                com.mbridge.msdk.config.component.info.provider.subprovider.e.ರ(
                        (com.mbridge.msdk.config.component.info.provider.subprovider.e) first,
                        (com.mbridge.msdk.config.component.info.provider.listener.a) second);
                return;
            case 5:
                com.mbridge.msdk.config.component.info.provider.subprovider.e.ൔ(
                        (com.mbridge.msdk.config.component.info.provider.subprovider.e) first,
                        (Context) second);
                return;
            case 6:
                // Cases 6 and 8 reverse the roles: first is an n8 or a k0, and second is an
                // instance of the class that declares the static method.
                com.inmobi.media.e9.a((n8) first, (com.inmobi.media.e9) second);
                return;
            case 7:
                com.ironsource.fb.ƽ((com.ironsource.fb) first,
                        (LevelPlayImpressionDataListener) second);
                return;
            case 8:
                com.ironsource.fb.х((com.ironsource.k0) first, (com.ironsource.fb) second);
                return;
            case 9:
                com.ironsource.fb.દ((com.ironsource.fb) first,
                        (LevelPlayAdInfo) second);
                return;
            case 10:
                com.ironsource.fb.a.ರ((p0) first,
                        (String) second);
                return;
            case 11:
                com.ironsource.g9.ൔ((com.ironsource.g9) first,
                        (LevelPlayImpressionData) second);
                return;
            case 12:
                // Case 12 passes a Runnable as the argument, so this runnable can carry another
                // one along.
                com.applovin.impl.mediation.h.ક((com.applovin.impl.mediation.h) first,
                        (Runnable) second);
                return;
            case 13:
                com.ironsource.h0.ൔ((com.ironsource.h0) first, (com.ironsource.f9) second);
                return;
            case 14:
                com.applovin.impl.h0.ರ((com.applovin.impl.h0) first,
                        (SensorEventListener) second);
                return;
            case 15:
                he.ݔ((he) first, (IronSourceError) second);
                return;
            case 16:
                // Case 16 passes the String before the setting object, the reverse of the field
                // order.
                com.mbridge.msdk.setting.i setting = (com.mbridge.msdk.setting.i) first;
                com.mbridge.msdk.setting.i.ൔ((String) second, setting);
                return;
            case 17:
                // Here too the order is reversed: first is a Throwable, and second is the ic
                // instance.
                com.ironsource.ic.ໝ((Throwable) first, (com.ironsource.ic) second);
                return;
            case 18:
                // Cases 18 to 20 all pass second as the Context to ie. ie.a is overloaded, and the
                // cast of first to Integer or to Map decides which overload case 19 or case 20
                // calls.
                ie.b((WindowInsets) first, (Context) second);
                return;
            case 19:
                ie.a((Integer) first, (Context) second);
                return;
            case 20:
                ie.a((Map) first, (Context) second);
                return;
            case 21:
                com.ironsource.j3.ൔ((com.ironsource.j3) first,
                        (IronSourceError) second);
                return;
            case 22:
                je.ರ((je) first,
                        (IronSourceError) second);
                return;
            case 23:
                je.ൔ((je) first, (U9) second);
                return;
            case 24:
                // Case 24 casts first to load.l while calling a static method declared on load.k.
                com.vungle.ads.internal.load.k.a((com.vungle.ads.internal.load.l) first, (Throwable) second);
                return;
            case 25:
                k4.ƞ((k4) first, (String) second);
                return;
            case 26:
                k4.ݔ((k4) first, (WebView) second);
                return;
            case 27:
                com.applovin.impl.k6.ರ((com.applovin.impl.k6) first, (MaxErrorImpl) second);
                return;
            case 28:
                kg.ൔ((kg) first, (String) second);
                return;
            default:
                com.applovin.impl.sdk.l.દ((com.applovin.impl.sdk.l) first, (AppLovinSdkInitializationConfiguration) second);
        }
    }
}
