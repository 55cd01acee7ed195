/*
 * Packages a receiver, two arguments and a boolean so that one of ten static callbacks can be
 * invoked later through Runnable.run. The two general constructors take an explicit kind, while
 * the two typed constructors fix kind at 2 or 3. run casts owner, first and second to the types
 * the selected case expects. A kind paired with objects of the wrong classes therefore fails with
 * ClassCastException only when run executes, not at construction.
 */
package unnamed;

import com.applovin.impl.sdk.EventServiceImpl;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdExpirationListener;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.ironsource.N3;
import com.ironsource.p0;

import java.util.Map;

/** Runs one of several callbacks with an owner, two arguments and a flag, selected by kind. */
public final class ArgsRunnable2 implements Runnable {

    public final Object owner;
    public final boolean flag;
    public final Object first;
    public final Object second;
    public final int kind;

    /**
     * Accepts only a String as first, which suits cases 0, 1, 2, 3, 6 and the default; the kind
     * argument still decides which one runs.
     */
    public ArgsRunnable2(Object owner, String first, boolean flag, int kind, Object second) {
        this.kind = kind;
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.flag = flag;
    }

    /**
     * Takes first as any Object, which cases 4, 5, 7 and 8 need because they pass a MaxAd or
     * MaxNativeAdView there.
     */
    public ArgsRunnable2(boolean flag, Object owner, Object first, Object second, int kind) {
        this.kind = kind;
        this.flag = flag;
        this.owner = owner;
        this.first = first;
        this.second = second;
    }

    /**
     * Fixes kind at 2 and stores q1 in second, so that case 2 passes it back to r.a ahead of the
     * String.
     */
    public ArgsRunnable2(com.vungle.ads.internal.network.r owner, com.vungle.ads.internal.network.q q1,
                         String first, boolean flag) {
        kind = 2;
        this.owner = owner;
        this.second = q1;
        this.first = first;
        this.flag = flag;
    }

    /**
     * Fixes kind at 3; case 3 passes flag before both strings, in the same order as these
     * parameters.
     */
    public ArgsRunnable2(com.ironsource.sdk.controller.v.s owner, boolean flag, String first, String second) {
        kind = 3;
        this.owner = owner;
        this.flag = flag;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object second = this.second;
        Object first = this.first;
        Object owner = this.owner;
        boolean flag = this.flag;
        // Any kind other than 0 through 8 reaches the default, so an unexpected kind is not
        // rejected but is routed to x2.ဘ with that case's casts.
        switch (kind) {
            case 0:
                // The Map cast is raw, so the element types of second are not checked here.
                EventServiceImpl.ൔ((EventServiceImpl) owner, (String) first, (Map) second, flag);
                return;
            case 1:
                com.ironsource.fb.a.ൔ((p0) owner, (String) first, (N3) second, flag);
                return;
            case 2:
                com.vungle.ads.internal.network.r.a((com.vungle.ads.internal.network.r) owner,
                        (com.vungle.ads.internal.network.q) second, (String) first, flag);
                return;
            case 3:
                com.ironsource.sdk.controller.v.s.ࡒ((com.ironsource.sdk.controller.v.s) owner,
                        flag, (String) first, (String) second);
                return;
            // Cases 4 through 8 and the default pass flag as the leading argument. In cases 0 to 2
            // it comes last, and in case 3 it comes second.
            case 4:
                com.applovin.impl.x2.Ί(flag, (MaxAdExpirationListener) owner, (MaxAd) first, (MaxAd) second);
                return;
            case 5:
                com.applovin.impl.x2.ರ(flag, (MaxRewardedAdListener) owner, (MaxAd) first, (MaxReward) second);
                return;
            case 6:
                com.applovin.impl.x2.ဓ(flag, (MaxNativeAdListener) owner, (String) first, (MaxError) second);
                return;
            case 7:
                com.applovin.impl.x2.Ϧ(flag, (MaxAdListener) owner, (MaxAd) first, (MaxError) second);
                return;
            case 8:
                com.applovin.impl.x2.བ(flag, (MaxNativeAdListener) owner, (MaxNativeAdView) first, (MaxAd) second);
                return;
            default:
                com.applovin.impl.x2.ဘ(flag, (MaxAdListener) owner, (String) first, (MaxError) second);
        }
    }
}
