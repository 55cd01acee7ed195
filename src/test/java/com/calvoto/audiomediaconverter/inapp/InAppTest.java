package com.calvoto.audiomediaconverter.inapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.InitializationProvider;

import com.android.billingclient.api.TestPurchases;
import com.calvoto.audiomediaconverter.ConvertService;
import com.calvoto.audiomediaconverter.MyApp;
import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.activity.ConvertMultiActivity;
import com.calvoto.audiomediaconverter.activity.LauncherActivity;
import com.calvoto.audiomediaconverter.activity.MainActivity;
import com.calvoto.audiomediaconverter.activity.OutputSettingsActivity;
import com.calvoto.audiomediaconverter.activity.ProcessingActivity;
import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.audiomediaconverter.helper.NativeAdManager;
import com.calvoto.audiomediaconverter.helper.PrefUtils;
import com.calvoto.audiomediaconverter.helper.fullscreenad.AppOpenAdManager;
import com.calvoto.audiomediaconverter.helper.fullscreenad.InterstitialAdManager;
import com.calvoto.audiomediaconverter.widget.BannerAdContainer;
import com.calvoto.audiomediaconverter.widget.NativeAdView;
import com.calvoto.ffmpeg.model.FFmpegProcess;
import com.calvoto.ffmpeg.nativehelper.AdsUnitIdFetcher;
import com.calvoto.host.PhoneHost;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

// The ad managers and the process lifecycle are one per process, and Robolectric keeps them from test to test in this
// class's JVM: the ad paths run first, as in a freshly started process.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class InAppTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The app's interstitial manager, counting the loads it hands to the ad stand-in. */
    static final class CountingInterstitials extends InterstitialAdManager {
        int requests;

        CountingInterstitials() {
            super(MyApp.instance);
        }

        @Override
        protected void loadAd(Context context, int ecpmCount, LoadAdCallback loadCallback) {
            requests++;
            super.loadAd(context, ecpmCount, loadCallback);
        }
    }

    private Application app;
    private CountingInterstitials interstitials;
    private final List<String> paths = new ArrayList<>();
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** A returning user with eleven files, past two good batches, starts the app and reaches Main. */
    private MainActivity start() throws Exception {
        final File media = tmp.newFolder("media");
        for (int i = 0; i < 11; i++) {
            paths.add(PhoneHost.ffmpeg(new File(media, "tone" + i + ".mp3"), "sine=frequency=440:duration=1").getPath());
        }
        app = PhoneHost.install(media);
        PrefUtils.getPref().edit().putBoolean("pref_intro_shown", true).putInt("perf_thank_you_batch_success_count", 2).apply();
        InterstitialAdManager.instance = interstitials = new CountingInterstitials();
        launch(LauncherActivity.class, null);
        return next(MainActivity.class);
    }

    private <T extends Activity> T next(final Class<T> type) throws Exception {
        final Intent intent = PhoneHost.waitForStart(app, 30_000);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return launch(type, intent);
    }

    /** PhoneHost.launch, keeping the screen's controller to take it through the background as Android does. */
    private <T extends Activity> T launch(final Class<T> type, final Intent intent) {
        final ActivityController<T> controller = Robolectric.buildActivity(type, intent).create();
        if (!controller.get().isFinishing()) controller.start().postCreate(null).resume().visible();
        screens.add(controller);
        return controller.get();
    }

    /** The ad stand-in's "no ad" answers waiting on the main looper that go to a receiver of the given type. */
    private static int pendingNoAds(final Class<?> receiver) throws IllegalAccessException {
        int answers = 0;
        for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null;
                m = ReflectionHelpers.getField(m, "next")) {
            final Runnable answer = m.getCallback();
            if (answer == null || !answer.getClass().getName().startsWith("com.google.android.gms.ads.")) continue;
            for (Field field : answer.getClass().getDeclaredFields()) {
                field.setAccessible(true);
                if (receiver.isInstance(field.get(answer))) answers++;
            }
        }
        return answers;
    }

    private static MenuItem removeAds(final MainActivity main) {
        final Menu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        main.onPrepareOptionsMenu(menu);
        return menu.findItem(R.id.menu_remove_ads);
    }

    /** Eleven files handed over by the gallery, their output settings' presets, then Start: the files made. */
    private int convertEleven(final boolean premium) throws Exception {
        final ConvertMultiActivity multi = PhoneHost.launch(ConvertMultiActivity.class,
                AppUtils.putBatchExtra(new Intent(app, ConvertMultiActivity.class), paths));
        PhoneHost.waitUntil(() -> multi.tasks.size() == 11, 30_000);
        multi.nextButton.performClick();
        final OutputSettingsActivity settings = next(OutputSettingsActivity.class);
        settings.findViewById(R.id.btn_preset_options).performClick();
        PhoneHost.idle();
        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // open: the presets' options list; closed: the premium feature dialog instead
        assertEquals(premium, dialog.getListView() != null);
        dialog.dismiss();

        // past two good batches, a free user's Start first asks for an interstitial; without one it goes on
        final int asked = interstitials.requests;
        settings.findViewById(R.id.btn_start).performClick();
        assertEquals(!premium, interstitials.requests > asked);
        final ProcessingActivity screen = next(ProcessingActivity.class);
        final Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildService(ConvertService.class, service).create().get().onStartCommand(service, 0, 1);
        PhoneHost.waitUntil(() -> screen.finished, 120_000);
        int made = 0;
        for (FFmpegProcess process : screen.processes) {
            if (process.status == FFmpegProcess.Status.SUCCESS && new File(process.outPath).length() > 0) made++;
        }
        return made;
    }

    @Test
    public void adPathsGiveAnUnpaidUserNoAdAndNoCrash() throws Exception {
        // Android creates the app's start-up provider (ProcessLifecycleOwner's) with the process; Robolectric doesn't
        Robolectric.setupContentProvider(InitializationProvider.class, MyApp.instance.getPackageName() + ".androidx-startup");
        final MainActivity main = start();
        final ViewGroup content = main.findViewById(android.R.id.content);

        // native: the app's native cache holds no ad; a native view placed in the screen asks again and stays empty
        final NativeAdView nativeView = new NativeAdView(main, Robolectric.buildAttributeSet().build());
        content.addView(nativeView);
        assertNull(NativeAdManager.getInstance().request());
        nativeView.showAd(NativeAdManager.getInstance().request(), AdsUnitIdFetcher.nativeAdId());
        assertEquals(1, pendingNoAds(AdLoader.class));
        PhoneHost.idle();
        assertTrue(nativeView.isAdEmpty());
        assertEquals(0, ((ViewGroup) nativeView.findViewById(R.id.frameLayoutAdHolder)).getChildCount());

        // banner: the container loads into its own ad view, and the load ends without an ad
        final BannerAdContainer banner = new BannerAdContainer(main, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.adSize, "mobile_anchored_adaptive_banner").build());
        content.addView(banner);
        final List<LoadAdError> bannerErrors = new ArrayList<>();
        // the build hands no ad unit ids
        banner.loadAd2(null, new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                bannerErrors.add(loadAdError);
            }
        });
        PhoneHost.idle();
        assertEquals(1, bannerErrors.size());
        assertEquals(1, banner.getChildCount());
        assertSame(banner.getAd(), banner.getChildAt(0));

        // app open: the user leaves the app (Android has stopped the finished launcher) and comes back to Main
        leave();
        screens.get(screens.size() - 1).restart().resume();
        assertEquals(1, pendingNoAds(AppOpenAd.AppOpenAdLoadCallback.class));
        PhoneHost.idle();
        assertFalse(AppOpenAdManager.getInstance().showing);
        assertNull(shadowOf(app).getNextStartedActivity());
        // and leaves again: the next test's start finds the process in the background, as a fresh one would be
        leave();
    }

    /** The user leaves the app: Android stops its screens (destroying the finished ones), and the process is stopped. */
    private void leave() {
        for (ActivityController<?> screen : screens) {
            if (screen.get().isDestroyed()) continue;
            screen.pause().stop();
            if (screen.get().isFinishing()) screen.destroy();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Lifecycle.State.CREATED, ProcessLifecycleOwner.get().getLifecycle().getCurrentState());
    }

    @Test
    public void unpaidUserBuysNothingAndStaysBehindTheChecks() throws Exception {
        final MainActivity main = start();
        assertTrue(InApp.getInstance().isFreeUser());
        assertTrue(InApp.getInstance().shouldShowAds());

        final MenuItem removeAds = removeAds(main);
        assertTrue(removeAds.isVisible());
        main.onOptionsItemSelected(removeAds);
        final InAppPurchaseActivity purchase = next(InAppPurchaseActivity.class);
        final View buy = purchase.findViewById(R.id.button_purchase);
        buy.performClick();
        PhoneHost.idle();
        assertEquals(purchase.getString(R.string.purchase_not_completed), ShadowToast.getTextOfLatestToast());
        assertTrue(InApp.getInstance().isFreeUser());
        assertTrue(buy.isShown() && buy.isEnabled());

        assertEquals(10, ConvertService.getMaxBatchSize());
        assertEquals(ConvertService.getMaxBatchSize(), convertEleven(false));
    }

    @Test
    public void paidUserHasNoLimitAndNoAds() throws Exception {
        TestPurchases.own(InApp.PRODUCT_ID);
        try {
            final MainActivity main = start();
            assertTrue(InApp.getInstance().isPro());
            assertFalse(InApp.getInstance().shouldShowAds());
            assertFalse(removeAds(main).isVisible());

            assertEquals(-1, ConvertService.getMaxBatchSize());
            assertEquals(11, convertEleven(true));
            assertEquals(0, interstitials.requests);
        } finally {
            TestPurchases.clear();
            InApp.connect();
            PhoneHost.idle();
        }
    }
}
