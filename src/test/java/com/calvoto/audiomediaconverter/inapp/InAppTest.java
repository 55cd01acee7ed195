package com.calvoto.audiomediaconverter.inapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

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
import com.calvoto.audiomediaconverter.helper.PrefUtils;
import com.calvoto.audiomediaconverter.helper.fullscreenad.InterstitialAdManager;
import com.calvoto.ffmpeg.model.FFmpegProcess;
import com.calvoto.host.PhoneHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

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

    /** A returning user with eleven files, past two good batches, starts the app and reaches Main. */
    private MainActivity start() throws Exception {
        final File media = tmp.newFolder("media");
        for (int i = 0; i < 11; i++) {
            paths.add(PhoneHost.ffmpeg(new File(media, "tone" + i + ".mp3"), "sine=frequency=440:duration=1").getPath());
        }
        app = PhoneHost.install(media);
        PrefUtils.getPref().edit().putBoolean("pref_intro_shown", true).putInt("perf_thank_you_batch_success_count", 2).apply();
        InterstitialAdManager.instance = interstitials = new CountingInterstitials();
        PhoneHost.launch(LauncherActivity.class, null);
        return next(MainActivity.class);
    }

    private <T extends Activity> T next(final Class<T> type) throws Exception {
        final Intent intent = PhoneHost.waitForStart(app, 30_000);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return PhoneHost.launch(type, intent);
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
