/*
 * Lets one Runnable class carry many single-object deferred actions: the constructor stores a
 * target and a kind, and run casts the target to the type that case needs before acting. Most
 * cases pass the target to a static method of its class. A few do the work inline: formatting a
 * time picker's text, passing a notifier to an analytics collector, dispatching pause and stop
 * events for the process lifecycle, requesting a layout, and handing a callback to an event store.
 * A target of the wrong class fails with ClassCastException only once run executes.
 */
package unnamed;

import androidx.activity.ComponentDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.applovin.adview.AppLovinFullscreenActivity;
import com.applovin.impl.communicator.CommunicatorMessageImpl;
import com.applovin.impl.communicator.MessagingServiceImpl;
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer;
import com.calvoto.audiomediaconverter.dialog.CutterTimePickerDialog;
import com.github.appintro.AppIntroBase;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.textfield.TextInputLayout;
import com.inmobi.ads.InMobiAudio;
import com.ironsource.Fe;
import com.ironsource.Kb;
import com.ironsource.Ne;
import com.ironsource.Oe;
import com.ironsource.Y9;
import com.ironsource.cf;
import com.ironsource.mediationsdk.adquality.AdQualityBridge;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.sdk.controller.ControllerActivity;
import com.mbridge.msdk.config.dynamic.baseview.cusview.MoreOfferContainerView;
import com.unity3d.ads.InitializationListener;
import com.unity3d.ads.core.domain.InternalLoadListener;
import com.unity3d.ironsourceads.InitListener;
import com.unity3d.services.ads.UnityAdsImplementation;
import com.unity3d.services.core.properties.SdkProperties;

import java.util.Locale;

/** Runs one of several deferred actions on the target, selected by kind. */
public final class SwitchRunnable implements Runnable {
    public final Object target;
    public final int kind;

    /**
     * Nothing checks here that target and kind fit together.
     */
    public SwitchRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object target = this.target;
        // Kinds outside 0 to 28 fall to the default, which treats the target as a String rather
        // than as an object with a static helper.
        switch (kind) {
            case 0:
                AdQualityBridge.ൔ((AdQualityBridge) target);
                return;
            case 1:
                AppIntroBase.ฆ((AppIntroBase) target);
                return;
            case 2:
                AppLovinFullscreenActivity.ൔ((AppLovinFullscreenActivity) target);
                return;
            case 3:
                AppLovinNativeAdImpl.ƽ((AppLovinNativeAdImpl) target);
                return;
            case 4:
                ((CarouselLayoutManager) target).լ();
                return;
            case 5:
                ComponentDialog.ൔ((ComponentDialog) target);
                return;
            case 6:
                ControllerActivity.ൔ((ControllerActivity) target);
                return;
            case 7:
                CutterTimePickerDialog dialog = (CutterTimePickerDialog) target;
                // Builds text such as 01:05:09.3 from hour 1, minute 5, second 9 and fraction 3.
                // %02d pads the first three values to two digits, %d leaves the fraction unpadded,
                // and the default locale governs how the digits are written.
                dialog.timeText.setText(String.format(
                        Locale.getDefault(),
                        "%02d:%02d:%02d.%d",
                        dialog.hourPicker.getValue(),
                        dialog.minutePicker.getValue(),
                        dialog.secondPicker.getValue(),
                        dialog.fractionPicker.getValue()));
                return;
            case 8:
                DefaultAnalyticsCollector collector = (DefaultAnalyticsCollector) target;
                // ঢ় receives the result of ॾ, 1028 and a new AnalyticsEventNotifier, and only
                // after it returns is х called on the ક field, both within the same run.
                collector.ঢ়(collector.ॾ(), 1028, new AnalyticsEventNotifier(19));
                collector.ક.х();
                return;
            case 9:
                InMobiAudio.a((InMobiAudio) target);
                return;
            case 10:
                Kb.ൔ((Kb) target);
                return;
            case 11:
                LevelPlayNativeAd.ರ((LevelPlayNativeAd) target);
                return;
            case 12:
                MaterialButton.ರ((MaterialButton) target);
                return;
            case 13:
                MaxAdPlacer.ݔ((MaxAdPlacer) target);
                return;
            case 14:
                MaxNativeAdView.ರ((MaxNativeAdView) target);
                return;
            case 15:
                // Case 15 casts the target to CommunicatorMessageImpl, although the static method
                // belongs to MessagingServiceImpl.
                MessagingServiceImpl.ൔ((CommunicatorMessageImpl) target);
                return;
            case 16:
                MoreOfferContainerView.ರ((MoreOfferContainerView) target);
                return;
            case 17:
                Ne.ક((Ne) target);
                return;
            case 18:
                // Cases 18 to 20 all call Oe but take three unrelated target types:
                // IronSourceError, cf and Fe.
                Oe.ൔ((IronSourceError) target);
                return;
            case 19:
                Oe.ರ((cf) target);
                return;
            case 20:
                Oe.ƞ((Fe) target);
                return;
            case 21:
                ProcessLifecycleOwner processLifecycleOwner = (ProcessLifecycleOwner) target;
                LifecycleRegistry registry = processLifecycleOwner.Ψ;
                // When ĸ is 0, ୡ is set to true and ON_PAUSE is dispatched through the registry.
                int i = processLifecycleOwner.ĸ;
                if (i == 0) {
                    processLifecycleOwner.ୡ = true;
                    registry.ƽ(Lifecycle.Event.ON_PAUSE);
                }
                // ON_STOP requires ঢ় to be 0 and ୡ to be true, so it depends on ୡ having been
                // set, here or elsewhere. With ĸ at 0 and ঢ় at 0, a single run dispatches
                // ON_PAUSE, then ON_STOP, and sets ի. With ĸ at 2 and ୡ still false, neither event
                // is sent.
                if (processLifecycleOwner.ঢ় == 0 && processLifecycleOwner.ୡ) {
                    registry.ƽ(Lifecycle.Event.ON_STOP);
                    processLifecycleOwner.ի = true;
                }
                return;
            case 22:
                SdkProperties.ƽ((InitializationListener) target);
                return;
            case 23:
                SwipeRefreshLayout layout = (SwipeRefreshLayout) target;
                int[] ints = SwipeRefreshLayout.Ӆ;
                layout.ࡒ();
                return;
            case 24:
                ((TextInputLayout) target).Ά.requestLayout();
                return;
            case 25:
                ((Toolbar) target).ജ();
                return;
            case 26:
                UnityAdsImplementation.ൔ((InternalLoadListener) target);
                return;
            case 27:
                WorkInitializer initializer = (WorkInitializer) target;
                // The guard is cast to SQLiteEventStore before ĸ is called with a CallbackAdapter
                // built from the initializer and 3, so a guard of any other implementation class
                // throws ClassCastException here.
                SynchronizationGuard guard = initializer.х;
                CallbackAdapter callback = new CallbackAdapter(initializer, 3);
                ((SQLiteEventStore) guard).ĸ(callback);
                return;
            case 28:
                Y9.ರ((InitListener) target);
                return;
            default:
                // The default case casts the target to String, so a target of any other class
                // fails at this cast.
                com.mbridge.msdk.config.component.common.file.a.ൔ((String) target);
                return;
        }
    }
}
