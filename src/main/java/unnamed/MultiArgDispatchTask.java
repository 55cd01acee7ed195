/*
 * Packs one deferred call with three arguments into a Runnable: the constructor stores a target,
 * three untyped arguments and an int selector, and run casts them to the types of the chosen
 * branch before calling. Most branches forward straight to a static helper. Case 2 alone holds
 * logic: it finds the event's transport backend, decorates the event, hands a task to the
 * synchronization guard and reports the outcome through the callback. Types are not checked until
 * run, so a wrong pairing throws ClassCastException at that point.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinAdViewDisplayErrorCode;
import com.applovin.adview.AppLovinAdViewEventListener;
import com.applovin.adview.AppLovinFullscreenAdViewObserver;
import com.applovin.impl.mediation.MediationServiceImpl;
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl;
import com.applovin.impl.sdk.utils.ImageViewUtils;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.sdk.AppLovinAd;
import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.backends.TransportBackend;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.ump.FormError;
import com.inmobi.media.cp;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;
import com.ironsource.C2;
import com.ironsource.D;
import com.ironsource.D2;
import com.ironsource.D2$b;
import com.ironsource.He;
import com.ironsource.Ma;
import com.ironsource.Ne;
import com.ironsource.Ne$b;
import com.ironsource.Tg;
import com.ironsource.U2;
import com.ironsource.V0;
import com.ironsource.adapters.ironsource.nativeAd.IronSourceNativeAdAdapter;
import com.ironsource.gd;
import com.ironsource.mediationsdk.ads.nativead.AdapterNativeAdData;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.ironsource.mediationsdk.ads.nativead.interfaces.NativeAdSmashListener;
import com.ironsource.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.mbridge.msdk.config.component.load.LoadCpt;
import com.mbridge.msdk.config.component.wei.WeiCpt;
import com.mbridge.msdk.config.dynamic.baseview.webview.ComponentWebView;
import com.unity3d.mediation.rewarded.LevelPlayReward;

import java.io.File;

import kotlin.Lazy;

import org.json.JSONObject;

/**
 * Runs one of several deferred callbacks, selected by {@code kind}, on a target with three arguments.
 */
public final class MultiArgDispatchTask implements Runnable {
   /**
    * Selects the branch; 0 to 28 are explicit, and every other value runs the default branch.
    */
   public final int kind;
   /**
    * Passed first to the call in every forwarding branch but 14, where it goes third; in 0, 1, 3,
    * 4, 15, 16, 19 and the default it is not an instance of the class whose method is called.
    */
   public final Object target;
   public final Object arg1;
   public final Object arg2;
   public final Object arg3;

   /**
    * The order here is target, three arguments, then kind, whereas ListenerDispatchTask takes kind
    * first.
    */
   public MultiArgDispatchTask(Object target, Object arg1, Object arg2, Object arg3, int kind) {
      this.kind = kind;
      this.target = target;
      this.arg1 = arg1;
      this.arg2 = arg2;
      this.arg3 = arg3;
   }

   @Override
   public final void run() {
      int kind = this.kind;
      Object arg3 = this.arg3;
      Object arg2 = this.arg2;
      Object arg1 = this.arg1;
      Object target = this.target;
      switch (kind) {
         case 0:
            // Cases 0 and 1 differ only in the helper and in the type expected in arg3, C2 versus
            // i2.
            D2$b.ൔ((D2)target, (D)arg1, (Tg)arg2, (C2)arg3);
            return;
         case 1:
            D2$b.ರ((D2)target, (D)arg1, (Tg)arg2, (com.ironsource.i2)arg3);
            return;
         case 2:
            DefaultScheduler scheduler = (DefaultScheduler)target;
            TransportContext transportContext = (TransportContext)arg1;
            TransportScheduleCallback callback = (TransportScheduleCallback)arg2;
            EventInternal event = (EventInternal)arg3;

            // Any exception thrown while decorating, building or submitting the task lands in the
            // catch below and goes to the callback instead of escaping run.
            try {
               // Look up the backend for this context; report an error if none is registered.
               TransportBackend backend = scheduler.ݔ.get(transportContext.ರ());
               // A missing backend ends the branch early: the event is neither decorated nor
               // submitted, and the callback gets an IllegalArgumentException naming the key, so
               // for key x the message reads Transport backend 'x' is not registered.
               if (backend == null) {
                  String message = "Transport backend '" + transportContext.ರ() + "' is not registered";
                  callback.onSchedule(new IllegalArgumentException(message));
                  return;
               }

               // Only the value decorate returns, not the original event, is stored in the task.
               EventInternal decorated = backend.decorate(event);
               // The guard is typed SynchronizationGuard but is cast to SQLiteEventStore on the
               // next call; any other implementation throws ClassCastException, which the catch
               // reports to the callback.
               SynchronizationGuard guard = scheduler.ƽ;
               // Built with selector 1 and the scheduler, context and decorated event.
               y task = new y(1, scheduler, transportContext, decorated);
               ((SQLiteEventStore)guard).ĸ(task);
               // Success is signalled with null only after ĸ returns; if onSchedule(null) itself
               // throws, the catch calls onSchedule a second time with that exception.
               callback.onSchedule(null);
            } catch (Exception e) {
               callback.onSchedule(e);
            }

            return;
         case 3:
            ImageViewUtils.ರ((String)target, (com.applovin.impl.sdk.l)arg1, (ImageView)arg2, (Uri)arg3);
            return;
         case 4:
            InMobiSdk.a((Context)target, (String)arg1, (JSONObject)arg2, (SdkInitializationListener)arg3);
            return;
         case 5:
            IronSourceNativeAdAdapter.ൔ((IronSourceNativeAdAdapter)target, (JSONObject)arg1, (NativeAdSmashListener)arg2, (String)arg3);
            return;
         case 6:
            LevelPlayNativeAd.ൔ((LevelPlayNativeAd)target, (AdapterNativeAdData)arg1, (AdapterNativeAdViewBinder)arg2, (AdInfo)arg3);
            return;
         case 7:
            LoadCpt.ൔ((LoadCpt)target, (String)arg1, (com.mbridge.msdk.config.component.load.model.a)arg2, (com.mbridge.msdk.config.component.base.b)arg3);
            return;
         case 8:
            Ma.ൔ((Ma)target, (U2)arg1, (com.ironsource.o3)arg2, (Long)arg3);
            return;
         case 9:
            // Cases 9 and 10 both call MaxFullscreenAdImpl but expect the Activity in different
            // slots, arg1 here and arg3 in case 10.
            MaxFullscreenAdImpl.ॾ((MaxFullscreenAdImpl)target, (Activity)arg1, (Context)arg2, (com.applovin.impl.i)arg3);
            return;
         case 10:
            MaxFullscreenAdImpl.ƽ((MaxFullscreenAdImpl)target, (String)arg1, (String)arg2, (Activity)arg3);
            return;
         case 11:
            // arg2 is a boxed Long; a null there passes the cast and is handed on as is.
            MediationServiceImpl.х((MediationServiceImpl)target, (com.applovin.impl.g3)arg1, (Long)arg2, (MaxAdListener)arg3);
            return;
         case 12:
            Ne.х((Ne)target, (Context)arg1, (He)arg2, (Ne$b)arg3);
            return;
         case 13:
            WeiCpt.ರ((WeiCpt)target, (com.mbridge.msdk.config.component.wei.model.a)arg1, (ComponentWebView)arg2, (com.mbridge.msdk.config.component.base.b)arg3);
            return;
         case 14:
            com.applovin.impl.privacy.cmp.a cmp = (com.applovin.impl.privacy.cmp.a)target;
            FormError formError = (FormError)arg1;
            // The helper takes its arguments in a different order: arg2, arg3, then target and
            // arg1.
            com.applovin.impl.privacy.cmp.a.ક((com.applovin.impl.m0)arg2, (com.applovin.impl.privacy.cmp.a.a_2)arg3, cmp, formError);
            return;
         case 15:
            // Cases 15 and 16 call overloads of the same name a, told apart by argument types;
            // case 16 passes the downloader value first.
            com.vungle.ads.internal.load.c.a((File)target, (com.vungle.ads.internal.load.c)arg1, (com.vungle.ads.internal.downloader.l)arg2, (com.vungle.ads.internal.load.i)arg3);
            return;
         case 16:
            com.vungle.ads.internal.load.c.a((com.vungle.ads.internal.downloader.l)target, (com.vungle.ads.internal.load.i)arg1, (com.vungle.ads.internal.load.c)arg2, (com.vungle.ads.internal.downloader.c)arg3);
            return;
         case 17:
            cp.a((cp)target, (String)arg1, (String)arg2, (String)arg3);
            return;
         case 18:
            com.applovin.impl.sdk.d.ರ((com.applovin.impl.sdk.d)target, (File)arg1, (com.applovin.impl.sdk.d.c)arg2, (com.applovin.impl.sdk.d.a)arg3);
            return;
         case 19:
            com.ironsource.fb.ƞ((gd)target, (LevelPlayReward)arg1, (String)arg2, (V0.a)arg3);
            return;
         case 20:
            com.applovin.impl.g1.ݔ((com.applovin.impl.g1)target, (AppLovinNativeAdImpl)arg1, (Activity)arg2, (Uri)arg3);
            return;
         case 21:
            com.applovin.impl.g1.х((com.applovin.impl.g1)target, (com.applovin.impl.adview.a)arg1, (Activity)arg2, (Uri)arg3);
            return;
         case 22:
            // Cases 22 and 23 reach the same class h through different helpers, both with the
            // Activity in arg3.
            com.applovin.impl.mediation.h.ࡒ((com.applovin.impl.mediation.h)target, (MaxAdapter.OnCompletionListener)arg1, (MaxAdapterInitializationParameters)arg2, (Activity)arg3);
            return;
         case 23:
            com.applovin.impl.mediation.h.ƞ((com.applovin.impl.mediation.h)target, (MaxAdapterResponseParameters)arg1, (MaxAdFormat)arg2, (Activity)arg3);
            return;
         case 24:
            com.applovin.impl.i2.ൔ((com.applovin.impl.i2)target, (String)arg1, (com.applovin.impl.h2)arg2, (JSONObject)arg3);
            return;
         case 25:
            com.applovin.impl.j.ൔ((com.applovin.impl.j)target, (com.applovin.impl.j.b)arg1, (String)arg2, (String)arg3);
            return;
         case 26:
            // The ViewGroup is read from arg1 but passed last, after arg2 and arg3, so a producer
            // must store the view group in the first argument slot.
            com.applovin.impl.r2.ݔ((com.applovin.impl.r2)target, (Activity)arg2, (AppLovinFullscreenAdViewObserver)arg3, (ViewGroup)arg1);
            return;
         case 27:
            com.applovin.impl.s1.ݔ((com.applovin.impl.s1)target, (String)arg1, (String)arg2, (Throwable)arg3);
            return;
         case 28:
            com.vungle.ads.internal.u2.a((com.vungle.ads.internal.u2)target, (Context)arg1, (String)arg2, (Lazy)arg3);
            return;
         default:
            // Any kind outside 0 to 28 ends here; unless the four values match these listener, ad,
            // view and error code types, the casts throw ClassCastException.
            com.applovin.impl.x2.ജ((AppLovinAdViewEventListener)target, (AppLovinAd)arg1, (AppLovinAdView)arg2, (AppLovinAdViewDisplayErrorCode)arg3);
            return;
      }
   }
}
