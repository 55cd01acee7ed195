/*
 * Packs one of many deferred calls into a single Runnable. The action code picks the target static
 * method, and up to three untyped slots carry its arguments. run switches on the action, casts
 * each slot to the type that the chosen target expects, and forwards them, sometimes in a
 * different order than they are stored. Correctness therefore rests on the creator pairing each
 * action code with slot values of matching types, because a mismatch only shows up at run time.
 * The second constructor exists for cases whose second argument is a String.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.media3.common.Format;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSourceEventListener;
import androidx.media3.exoplayer.video.VideoRendererEventListener;

import com.applovin.impl.mediation.ads.MaxAdViewImpl;
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.impl.sdk.AppLovinAdServiceImpl;
import com.applovin.impl.sdk.AppLovinError;
import com.applovin.impl.sdk.utils.ImageViewUtils;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinPostbackListener;
import com.inmobi.media.ag0;
import com.inmobi.media.cp;
import com.inmobi.media.d70;
import com.inmobi.unifiedId.InMobiUnifiedIdInterface;
import com.ironsource.Ae;
import com.ironsource.C2;
import com.ironsource.F2;
import com.ironsource.K2;
import com.ironsource.Ka;
import com.ironsource.Y9;
import com.ironsource.a2$c;
import com.ironsource.ac$a;
import com.ironsource.b9;
import com.ironsource.f3$a;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ironsourceads.InitListener;
import com.unity3d.ironsourceads.InitRequest;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener;
import com.unity3d.services.core.properties.SdkProperties;
import com.vungle.ads.internal.AnalyticsClient;
import com.vungle.ads.internal.protos.Sdk;

import org.json.JSONObject;

public final class EventDispatchRunnable implements Runnable {
    /**
     * Selects the branch in run. Codes 0 to 28 each have their own branch, and every other value
     * takes the default branch.
     */
    public final int action;
    /**
     * These slots are typed only by the action code: the same slot holds a dispatcher in one case,
     * an ad object in another and a String in a third.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public EventDispatchRunnable(int i, Object p1, Object p2, Object p3) {
        this.action = i;
        this.first = p1;
        this.second = p2;
        this.third = p3;
    }

    @Override
    public final void run() {
        // Each cast below throws ClassCastException when the stored object has another type. A
        // null slot passes the cast and reaches the target as null.
        switch (this.action) {
            case 0: {
                AnalyticsClient.b((Sdk.SDKError.Reason)this.first, (String)this.second, (com.vungle.ads.internal.util.t)this.third);
                break;
            }
            case 1: {
                // The third slot is passed before the second here, the reverse of the storage
                // order, so a creator for action 1 must put the AppLovinAd in third and the
                // listener in second.
                AppLovinAdServiceImpl.ક((AppLovinAdServiceImpl)this.first, (AppLovinAd)this.third, (AppLovinAdLoadListener)this.second);
                break;
            }
            case 2: {
                AppLovinAdServiceImpl.ರ((AppLovinAdServiceImpl)this.first, (AppLovinError)this.second, (AppLovinAdLoadListener)this.third);
                break;
            }
            case 3: {
                AudioRendererEventListener.EventDispatcher dispatcher = (AudioRendererEventListener.EventDispatcher)this.first;
                Format format = (Format)this.second;
                DecoderReuseEvaluation evaluation = (DecoderReuseEvaluation)this.third;
                // The audio listener is read from the dispatcher's ರ field at run time, not when
                // the runnable was built, and is then handed the format together with the
                // decoder-reuse evaluation.
                AudioRendererEventListener listener = dispatcher.ರ;
                int utilValue = Util.ൔ;
                listener.ъ(format, evaluation);
                break;
            }
            case 4: {
                DrmSessionEventListener.EventDispatcher dispatcher = (DrmSessionEventListener.EventDispatcher)this.first;
                DrmSessionEventListener listener = (DrmSessionEventListener)this.second;
                Exception e = (Exception)this.third;
                // The listener comes from the second slot, not from the dispatcher. The dispatcher
                // only supplies its ൔ and ರ fields, which go ahead of the exception.
                listener.х(dispatcher.ൔ, dispatcher.ರ, e);
                break;
            }
            case 5: {
                ImageViewUtils.ƽ((com.applovin.impl.sdk.l)this.first, (Bitmap)this.second, (ImageView)this.third);
                break;
            }
            case 6: {
                K2.ฆ((K2)this.first, (View)this.second, (FrameLayout.LayoutParams)this.third);
                break;
            }
            case 7: {
                Ka.Ѣ((LevelPlayAdInfo)this.first, (LevelPlayAdError)this.second, (Ka)this.third);
                break;
            }
            case 8: {
                MaxAdViewImpl.ݔ((MaxAdViewImpl)this.first, (com.applovin.impl.mediation.ads.a.a_2)this.second, (com.applovin.impl.i)this.third);
                break;
            }
            case 9: {
                MaxFullscreenAdImpl.b.ರ((MaxFullscreenAdImpl.b)this.first, (com.applovin.impl.g3)this.second, (MaxAd)this.third);
                break;
            }
            case 10: {
                MaxFullscreenAdImpl.b.ൔ((MaxFullscreenAdImpl.b)this.first, (String)this.second, (MaxError)this.third);
                break;
            }
            case 11: {
                MediaSourceEventListener.EventDispatcher dispatcher = (MediaSourceEventListener.EventDispatcher)this.first;
                MediaSourceEventListener listener = (MediaSourceEventListener)this.second;
                MediaLoadData data = (MediaLoadData)this.third;
                // Built like action 4: the listener in slot two receives the dispatcher's ൔ and ರ
                // fields followed by the MediaLoadData from slot three.
                listener.ƞ(dispatcher.ൔ, dispatcher.ರ, data);
                break;
            }
            case 12: {
                // The target expects the error from the third slot before the String from the
                // second.
                SdkProperties.ൔ((IUnityAdsInitializationListener)this.first, (UnityAds.UnityAdsInitializationError)this.third, (String)this.second);
                break;
            }
            case 13: {
                UnityAds.ൔ((IUnityAdsShowListener)this.first, (String)this.second, (Throwable)this.third);
                break;
            }
            case 14: {
                UnityAds.ݔ((IUnityAdsLoadListener)this.first, (String)this.second, (Throwable)this.third);
                break;
            }
            case 15: {
                VideoRendererEventListener.EventDispatcher dispatcher = (VideoRendererEventListener.EventDispatcher)this.first;
                Format format = (Format)this.second;
                DecoderReuseEvaluation evaluation = (DecoderReuseEvaluation)this.third;
                // Video counterpart of action 3, reading the listener from the dispatcher's ರ
                // field and passing the format and evaluation.
                VideoRendererEventListener listener = dispatcher.ರ;
                int utilValue = Util.ൔ;
                listener.ജ(format, evaluation);
                break;
            }
            case 16: {
                Y9.ݔ((InitRequest)this.first, (Context)this.second, (InitListener)this.third);
                break;
            }
            case 17: {
                Y9.ൔ((Ae)this.first, (InitListener)this.second, (Ae)this.third);
                break;
            }
            case 18: {
                com.mbridge.msdk.config.dynamic.binddata.wrapper.a.ರ((com.mbridge.msdk.config.dynamic.binddata.wrapper.d)this.first, (String)this.second, this.third);
                break;
            }
            case 19: {
                // As in action 12, the Context stored third is passed before the String stored
                // second.
                com.mbridge.msdk.config.manager.a.ರ((com.mbridge.msdk.config.manager.a)this.first, (Context)this.third, (String)this.second);
                break;
            }
            case 20: {
                com.applovin.impl.adview.a.ƞ((com.applovin.impl.adview.a)this.first, (String)this.second, (String)this.third);
                break;
            }
            case 21: {
                com.applovin.impl.a1.ൔ((com.applovin.impl.a1)this.first, (com.applovin.impl.w0)this.second, (Activity)this.third);
                break;
            }
            case 22: {
                a2$c.ರ((com.ironsource.a2)this.first, (String)this.second, (com.ironsource.a2.d)this.third);
                break;
            }
            case 23: {
                ac$a.ರ((com.ironsource.ac)this.first, (F2)this.second, (C2)this.third);
                break;
            }
            case 24: {
                ag0.b((InMobiUnifiedIdInterface)this.first, (JSONObject)this.second, (Error)this.third);
                break;
            }
            case 25: {
                com.applovin.impl.sdk.network.b.ರ((com.applovin.impl.sdk.network.b)this.first, (com.applovin.impl.sdk.network.d)this.second, (AppLovinPostbackListener)this.third);
                break;
            }
            case 26: {
                b9.ರ((b9)this.first, (String)this.second, (LevelPlayImpressionDataListener)this.third);
                break;
            }
            case 27: {
                // Slot three comes before slot two here as well.
                cp.a((d70)this.first, (cp)this.third, (String)this.second);
                break;
            }
            case 28: {
                com.applovin.impl.sdk.d.ൔ((com.applovin.impl.sdk.d)this.first, (com.applovin.impl.sdk.ad.b)this.second, (com.applovin.impl.sdk.d.b)this.third);
                break;
            }
            // Any code outside 0 to 28 lands here and casts its slots to f3 and two Views, so an
            // unknown code with other slot types fails with ClassCastException.
            default: {
                f3$a.х((com.ironsource.f3)this.first, (View)this.second, (View)this.third);
            }
        }
    }

    /**
     * The parameter order differs from the first constructor: the action code comes third, and the
     * second slot is typed String, so the target's String argument is checked at construction.
     */
    public EventDispatchRunnable(Object p1, String s, int i, Object p3) {
        this.action = i;
        this.first = p1;
        this.third = p3;
        this.second = s;
    }
}
