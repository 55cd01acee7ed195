/*
 * Packs one deferred call into a Runnable: the constructor stores an int selector and two untyped
 * objects, and run casts both to the types the chosen branch expects before making a single call.
 * Thirty branches share this class, so whoever builds a task must pair each kind with objects of
 * the right runtime types; a mismatch throws ClassCastException only when run executes, not when
 * the task is built.
 */
package unnamed;

import android.app.job.JobParameters;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedDispatcher;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;

import com.applovin.adview.AppLovinFullscreenActivity;
import com.applovin.impl.mediation.MediationServiceImpl;
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.impl.sdk.AppLovinAdServiceImpl;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.adapters.AppLovinAdapterAdViewListener;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.inmobi.ads.InMobiBanner;
import com.ironsource.G5;
import com.ironsource.G9;
import com.ironsource.I9;
import com.ironsource.Jg;
import com.ironsource.K2;
import com.ironsource.K9;
import com.ironsource.Ka;
import com.ironsource.U9;
import com.ironsource.environment.thread.IronSourceThreadManager;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.mbridge.msdk.config.component.asy.AsyCpt;
import com.mbridge.msdk.config.component.cal.CalCpt;
import com.unity3d.ironsourceads.internal.services.InlineStoreActivity;
import com.unity3d.ironsourceads.interstitial.InterstitialAd;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener;
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener;
import com.vungle.ads.internal.persistence.FilePreferences;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.android.HandlerContext;

/**
 * Runs one of several deferred callbacks, selected by {@code kind}, on a target with one argument.
 */
public final class ListenerDispatchTask implements Runnable {
   /**
    * Selects the branch in run; 0 to 28 are explicit and any other value runs the default branch.
    */
   public final int kind;
   /**
    * Usually the object the callback acts on, but in branches 8, 14, 15, 17, 20, 21 and 22 it is a
    * file, map, runnable, throwable, ad or error passed as the first argument.
    */
   public final Object target;
   public final Object arg;

   /**
    * kind comes first here, unlike MultiArgDispatchTask, which takes it last.
    */
   public ListenerDispatchTask(int kind, Object target, Object arg) {
      this.kind = kind;
      this.target = target;
      this.arg = arg;
   }

   @Override
   public final void run() {
      int kind = this.kind;
      Object arg = this.arg;
      Object target = this.target;
      // Each branch casts target and arg, makes one call and returns, with no fallthrough; a null
      // passes any cast, so null handling is left to the callee.
      switch (kind) {
         case 0:
            AppLovinAdServiceImpl.ƽ((AppLovinAdLoadListener)target, (com.applovin.impl.sdk.ad.b)arg);
            return;
         case 1:
            AppLovinAdapterAdViewListener.ൔ((AppLovinAdapterAdViewListener)target, (AppLovinAd)arg);
            return;
         case 2:
            AppLovinFullscreenActivity.ರ((AppLovinFullscreenActivity)target, (Long)arg);
            return;
         case 3:
            AppLovinFullscreenActivity.ݔ((AppLovinFullscreenActivity)target, (com.applovin.impl.r2)arg);
            return;
         case 4:
            AsyCpt.ൔ((AsyCpt)target, (com.mbridge.msdk.config.component.base.b)arg);
            return;
         case 5:
            // Passes arg as the decoder name String to onAudioDecoderReleased on the object in the
            // dispatcher's ರ field.
            AudioRendererEventListener.EventDispatcher dispatcher = (AudioRendererEventListener.EventDispatcher)target;
            dispatcher.ರ.onAudioDecoderReleased((String)arg);
            return;
         case 6:
            CalCpt.ൔ((com.mbridge.msdk.config.manager.callback.c)target, (HashMap)arg);
            return;
         case 7:
            ComponentActivity activity = (ComponentActivity)target;
            ComponentActivity._access$addObserverForBackInvoker(activity, (OnBackPressedDispatcher)arg);
            return;
         case 8:
            FilePreferences.a((File)target, (HashMap)arg);
            return;
         case 9:
            G9.ƽ((G9)target, (IronSourceError)arg);
            return;
         case 10:
            CancellableContinuationImpl continuation = (CancellableContinuationImpl)target;
            HandlerContext handlerContext = (HandlerContext)arg;
            continuation.Ί(handlerContext);
            return;
         case 11:
            I9.ರ((I9)target, (IronSourceError)arg);
            return;
         case 12:
            I9.ൔ((I9)target, (U9)arg);
            return;
         case 13:
            InMobiBanner.a((InMobiBanner)target, (Function0)arg);
            return;
         case 14:
            // Here target is a Map rather than a receiver, passed first with the G5 value.
            InlineStoreActivity.ൔ((Map)target, (G5)arg);
            return;
         case 15:
            // The latch travels only as an argument; this branch never counts it down itself.
            IronSourceThreadManager.ರ((Runnable)target, (CountDownLatch)arg);
            return;
         case 16:
            JobInfoSchedulerService service = (JobInfoSchedulerService)target;
            JobParameters parameters = (JobParameters)arg;
            // false is the wantsReschedule flag of JobService.jobFinished, telling the system the
            // job is done and should not be rescheduled.
            service.jobFinished(parameters, false);
            return;
         case 17:
            // Order is reversed relative to cases 18 and 19: the Throwable sits in target and the
            // K2 instance in arg.
            K2.ະ((Throwable)target, (K2)arg);
            return;
         case 18:
            K2.Ψ((K2)target, (Map)arg);
            return;
         case 19:
            K2.Ά((K2)target, (Jg)arg);
            return;
         case 20:
            // Cases 20 to 22 store the ad or error in target and the K9 or Ka instance in arg, the
            // reverse of cases 23 and 24.
            K9.ൔ((InterstitialAd)target, (K9)arg);
            return;
         case 21:
            K9.ರ((IronSourceError)target, (K9)arg);
            return;
         case 22:
            Ka.ဘ((LevelPlayAdError)target, (Ka)arg);
            return;
         case 23:
            Ka.ˮ((Ka)target, (LevelPlayBannerAdViewListener)arg);
            return;
         case 24:
            Ka.ъ((Ka)target, (LevelPlayImpressionDataListener)arg);
            return;
         case 25:
            LevelPlayNativeAd.х((LevelPlayNativeAd)target, (IronSourceError)arg);
            return;
         case 26:
            MaxFullscreenAdImpl.દ((MaxFullscreenAdImpl)target, (Long)arg);
            return;
         case 27:
            MaxFullscreenAdImpl.b.х((MaxFullscreenAdImpl.b)target, (MaxAd)arg);
            return;
         case 28:
            MaxFullscreenAdImpl.b.ƽ((MaxFullscreenAdImpl.b)target, (com.applovin.impl.g3)arg);
            return;
         default:
            // Reached by any kind outside 0 to 28, so an out-of-range selector runs this callback
            // and throws ClassCastException unless target is a MediationServiceImpl.b.
            MediationServiceImpl.b.ൔ((MediationServiceImpl.b)target, (MaxAd)arg);
            return;
      }
   }
}
