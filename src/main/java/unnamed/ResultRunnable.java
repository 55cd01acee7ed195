/*
 * Defers a call built from a target, an int and an untyped argument, with kind choosing one of
 * twelve branches in run(). The branches deliver activity results, pass values to a profile
 * writer's callback, notify a DRM session listener or forward to static methods of other classes,
 * casting target and argument to the types each one needs. The int's role depends on the branch: a
 * request code in the first two and the session state in the DRM one.
 */
package unnamed;

import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;

import androidx.activity.ComponentActivity$activityResultRegistry$1;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.profileinstaller.DeviceProfileWriter;

import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinPostbackListener;
import com.inmobi.media.d70;
import com.inmobi.media.lo;
import com.ironsource.F2;
import com.ironsource.ac$a;
import com.unity3d.ads.InitializationListener;
import com.unity3d.services.core.properties.SdkProperties;

import java.util.Collection;

public final class ResultRunnable implements Runnable
{
    /**
     * Picks the branch in run(); 0 to 10 have their own cases and any other value uses the
     * default.
     */
    public final int kind;
    public final Object target;
    public final int number;
    public final Object argument;

    public ResultRunnable(final Object target, final int number, final Object argument, final int kind) {
        this.kind = kind;
        this.target = target;
        this.number = number;
        this.argument = argument;
    }

    /**
     * Takes the same values as the other constructor with argument and number in swapped order;
     * both end with kind and both fill all four fields.
     */
    public ResultRunnable(final Object target, final Object argument, final int number, final int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
        this.number = number;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // Delivers a result that needed no launch: number is the request code and the
            // delivered value comes from the synchronous result in argument.
            case 0:
                ((ComponentActivity$activityResultRegistry$1)this.target).dispatchResult(this.number, ((ActivityResultContract.SynchronousResult)this.argument).ൔ);
                break;
            case 1: {
                final ActivityResultRegistry registry = (ComponentActivity$activityResultRegistry$1)this.target;
                final IntentSender.SendIntentException exception = (IntentSender.SendIntentException)this.argument;
                // When the intent sender could not be launched, the failure is reported as a
                // result with code 0, which is Activity.RESULT_CANCELED, and an intent whose extra
                // carries the SendIntentException, so the caller's result callback still receives
                // the error.
                registry.dispatchResult(this.number, 0, new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", exception));
                break;
            }
            case 2:
                ((DeviceProfileWriter)this.target).ರ.ರ(this.number, this.argument);
                break;
            case 3: {
                final DrmSessionEventListener.EventDispatcher dispatcher = (DrmSessionEventListener.EventDispatcher)this.target;
                final DrmSessionEventListener listener = (DrmSessionEventListener)this.argument;
                // The window index and media period come from the dispatcher, and number fills the
                // third parameter, the DRM session state.
                listener.onDrmSessionAcquired(dispatcher.windowIndex, dispatcher.mediaPeriodId, this.number);
                break;
            }
            case 4:
                MaxAdPlacer.ರ((MaxAdPlacer)this.target, this.number, (Collection)this.argument);
                break;
            case 5:
                SdkProperties.х((InitializationListener)this.target, this.number, (String)this.argument);
                break;
            case 6:
                ac$a.ݔ((F2)this.target, this.number, (String)this.argument);
                break;
            case 7:
                com.vungle.ads.internal.util.i.a((com.vungle.ads.internal.util.j)this.target, (Bitmap)this.argument, this.number);
                break;
            case 8:
                lo.a((d70)this.target, (lo)this.argument, this.number);
                break;
            case 9:
                com.inmobi.media.p6.a((com.inmobi.media.p6)this.target, (d70)this.argument, this.number);
                break;
            case 10:
                com.applovin.impl.x2.ॾ((AppLovinPostbackListener)this.target, (String)this.argument, this.number);
                break;
            // Any kind above 10, or any negative kind, ends here, so target must be a reward
            // listener and argument an ad.
            default:
                com.applovin.impl.x2.ย((AppLovinAdRewardListener)this.target, (AppLovinAd)this.argument, this.number);
                break;
        }
    }
}
