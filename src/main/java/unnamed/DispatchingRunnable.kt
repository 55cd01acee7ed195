/*
 * Packs deferred actions that each pair a captured target with one captured argument. run selects
 * the branch by kind, casts both values and calls the matching static helper, discarding any
 * result. run reads only the two captured values, so an instance can be posted and executed later.
 * Any cast mismatch surfaces only then. Kinds outside 0 to 28 all fall to the final r3.a branch.
 */
package unnamed

import android.content.Context
import android.widget.RelativeLayout
import com.applovin.impl.m8
import com.applovin.impl.mediation.MaxErrorImpl
import com.applovin.impl.p5
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdLoadListener
import com.applovin.sdk.AppLovinBidTokenCollectionListener
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.media.d70
import com.inmobi.media.lt
import com.inmobi.media.pf0
import com.inmobi.media.se0
import com.ironsource.l3
import com.ironsource.le
import com.ironsource.mediationsdk.logger.IronSourceError
import com.unity3d.ironsourceads.banner.BannerAdView
import com.unity3d.ironsourceads.rewarded.RewardedAd
import com.unity3d.mediation.LevelPlayAdError
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref

/**
 * The three values are fixed at construction, so running the same instance twice repeats exactly
 * the same call.
 */
class DispatchingRunnable(
    val kind: Int,
    val target: Any,
    val argument: Any,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> com.applovin.impl.sdk.l.ƞ(target as com.applovin.impl.sdk.l, argument as String)
            1 -> l3.ൔ(target as IronSourceError, argument as l3)
            2 -> l3.ರ(target as BannerAdView, argument as l3)
            // Kinds 3 and 4 use two different classes named l6, one in com.inmobi.media and one in
            // com.applovin.impl. Both are written with full package names to keep them apart.
            3 -> com.inmobi.media.l6.a(target as com.inmobi.media.l6, argument as RelativeLayout)
            4 -> com.applovin.impl.l6.ݔ(target as com.applovin.impl.l6, argument as MaxErrorImpl)
            5 -> le.ರ(target as RewardedAd, argument as le)
            6 -> le.ൔ(target as le, argument as IronSourceError)
            7 -> lt.a(target as com.inmobi.media.b8, argument as lt)
            8 -> com.applovin.impl.sdk.m.ݔ(target as com.applovin.impl.sdk.m, argument as AppLovinBidTokenCollectionListener)
            // The WeakReference is cast without checking its referent. Whether it still holds an
            // object is left to m8.ರ.
            9 -> m8.ರ(target as m8, argument as WeakReference<*>)
            // The argument must be a boxed Long. A captured Int fails this cast instead of
            // widening.
            10 -> com.applovin.impl.sdk.o.ರ(target as com.applovin.impl.sdk.o, argument as Long)
            11 -> p5.ರ(target as p5, argument as com.applovin.impl.o3)
            // Here the Throwable is the target and the p6 instance is the argument, the reverse of
            // kind 13, where p6 is the target.
            12 -> com.ironsource.p6.`ঢ়`(target as Throwable, argument as com.ironsource.p6)
            13 -> com.ironsource.p6.ୡ(target as com.ironsource.p6, argument as Ref.ObjectRef<*>)
            14 -> com.ironsource.pb.ક(target as com.ironsource.pb, argument as LevelPlayAdError)
            15 -> com.ironsource.pb.ƞ(target as com.ironsource.pb, argument as String)
            16 -> com.ironsource.pb.ݔ(target as com.ironsource.pb, argument as com.ironsource.rb)
            17 -> pf0.a(target as pf0, argument as String)
            // Kinds 17 to 22 all call pf0.a, and the argument's cast type alone chooses the
            // overload. A wrong kind therefore fails the cast before any overload runs.
            18 -> pf0.a(target as pf0, argument as InMobiAdRequestStatus)
            19 -> pf0.a(target as pf0, argument as com.inmobi.media.k6)
            20 -> pf0.a(target as pf0, argument as se0)
            21 -> pf0.a(target as pf0, argument as AdMetaInfo)
            22 -> pf0.a(target as pf0, argument as Map<*, *>)
            23 -> com.applovin.impl.q3.ൔ(target as com.applovin.impl.q3, argument as Context)
            24 -> com.applovin.impl.q5.ರ(target as com.applovin.impl.q5, argument as AppLovinAdLoadListener)
            25 -> com.applovin.impl.r2.ൔ(target as com.applovin.impl.r2, argument as Context)
            26 -> com.applovin.impl.r2.ƽ(target as com.applovin.impl.r2, argument as AppLovinAd)
            27 -> com.applovin.impl.r2.ರ(target as com.applovin.impl.r2, argument as com.applovin.impl.sdk.ad.b)
            28 -> com.inmobi.media.r3.a(target as com.inmobi.media.r3, argument as d70)
            else -> com.inmobi.media.r3.a(target as com.inmobi.media.r3, argument as se0)
        }
    }
}
