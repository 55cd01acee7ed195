/*
 * Startup screen that prepares the FFmpeg engine, gathers ad consent and then forwards the user to
 * the intro, the notification-permission screen or the main screen. Unless version code 2 is
 * stored, initContent starts EngineInitRunnable on a worker thread. Its result arrives in
 * resultHandler, which either continues to consent or shows a retry dialog. checkConsentAndLaunch
 * posts navigateRunnable with a 10-second timeout while consent and the in-app connection proceed.
 * The consent callback or any in-app event cancels that timeout and navigates early.
 */
package com.calvoto.audiomediaconverter.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.calvoto.audiomediaconverter.MyApp;
import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.helper.AdManager;
import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.audiomediaconverter.helper.GoogleMobileAdsConsentManager;
import com.calvoto.audiomediaconverter.helper.PrefUtils;
import com.calvoto.audiomediaconverter.inapp.InApp;
import com.calvoto.audiomediaconverter.inapp.inappevents.InAppServiceConnected;
import com.calvoto.audiomediaconverter.inapp.inappevents.InAppServiceDisConnected;
import com.calvoto.audiomediaconverter.inapp.inappevents.InAppStateChanged;
import com.ipaulpro.afilechooser.utils.AndroidVersions;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LauncherActivity extends ToolBarActivity {

    /**
     * Kept so onDestroy can interrupt initialisation and RetryClickListener can replace it with a
     * fresh thread.
     */
    public Thread initThread;
    public final Runnable navigateRunnable = new Runnable() {
        @Override
        public final void run() {
            // Several sources can call this: the timeout, the consent callback and the in-app
            // events. The finish() below makes every later call return here.
            if (isFinishing() || isDestroyed()) return;
            InApp.release(LauncherActivity.this);
            mainHandler.removeCallbacks(navigateRunnable);

            final boolean introShown = PrefUtils.getPref().getBoolean("pref_intro_shown", false);
            // Intro shown with permission granted goes to MainActivity. Intro not yet shown goes
            // to the intro and marks it shown. Intro shown without permission goes to the
            // permission screen.
            if (introShown && GrantNotificationPermissionActivity.isGranted(LauncherActivity.this)) {
                startActivity(new Intent(LauncherActivity.this, MainActivity.class));
                finish();
            } else if (!introShown) {
                startActivity(new Intent(LauncherActivity.this, MyAppIntroActivity.class));
                PrefUtils.getPref().edit().putBoolean("pref_intro_shown", true).apply();
                finish();
            } else {
                startActivity(new Intent(LauncherActivity.this, GrantNotificationPermissionActivity.class));
                finish();
            }
        }
    };

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Runs on the main looper so the worker thread can hand its result to UI code; 0 means the
     * engine is ready, 1 means it failed.
     */
    public final Handler resultHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(@NonNull final Message msg) {
            switch (msg.what) {
                case 0:
                    checkConsentAndLaunch();
                    break;
                case 1: {
                    // Hides the spinner and offers retry or exit in a dialog that cannot be
                    // dismissed any other way; the dialog is shown only while the activity is
                    // alive.
                    LauncherActivity.this.findViewById(R.id.progress_container).setVisibility(View.INVISIBLE);
                    final AlertDialog.Builder builder = new AlertDialog.Builder(LauncherActivity.this);
                    builder.setTitle(R.string.app_name);
                    builder.setMessage(R.string.error_native_lib_again);
                    builder.setPositiveButton(R.string.button_retry, new RetryClickListener(LauncherActivity.this));
                    builder.setNegativeButton(R.string.button_exit, new ExitClickListener(LauncherActivity.this));
                    // dialog can't be cancelled
                    builder.setCancelable(false);
                    if (!isFinishing() && !isDestroyed()) {
                        builder.create().show();
                    }
                    break;
                }
            }
        }
    };

    @Override
    public final void onDestroy() {
        // Interrupting the worker and removing the delayed post stop further work or navigation
        // once the screen is gone.
        if (initThread != null && initThread.isAlive()) {
            initThread.interrupt();
            initThread = null;
        }
        InApp.release(this);
        mainHandler.removeCallbacks(navigateRunnable);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InAppStateChanged event) {
        // Any in-app state change skips the rest of the timeout and navigates at once.
        if (!isFinishing() && !isDestroyed()) {
            mainHandler.removeCallbacks(navigateRunnable);
            navigateRunnable.run();
        }
    }

    @Override
    public final boolean isStatusBarDark() {
        return AppUtils.isDarkMode(this);
    }

    @Override
    public final boolean isNavigationBarDark() {
        return AppUtils.isDarkMode(this);
    }

    @Override
    public final int getStatusBarColor() {
        return AppUtils.getThemeColor(this, R.attr.launcher_bkg_color);
    }

    public final void checkConsentAndLaunch() {
        // Without a network, the consent and in-app steps are skipped and navigation happens
        // immediately.
        if (!AppUtils.isNetworkAvailable(this)) {
            AdManager.getInstance();
            navigateRunnable.run();
            return;
        }

        InApp.register(this);
        InApp.connect();
        final GoogleMobileAdsConsentManager consentManager = MyApp.instance.consentManager;
        // Fallback: if neither consent nor an in-app event arrives within 10000 ms, navigation
        // runs anyway.
        mainHandler.postDelayed(navigateRunnable, 10000);
        consentManager.gather(this, new ConsentCallback(this, consentManager));
        if (consentManager.consentInformation.canRequestAds())
            AdManager.getInstance();
    }

    @Override
    public final void initContent(final Bundle savedInstanceState) {
        if (AndroidVersions.isAndroid12OrHigher && !AppUtils.isDarkMode(this))
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        setContentView(R.layout.activity_r);

        PrefUtils.init();
        // The first-install time is stored only once; if the package lookup fails, the current
        // time is used instead.
        if (!PrefUtils.getPref().contains("pref_time_for_first_thank_you")) {
            long firstInstallTime;
            try {
                firstInstallTime = getPackageManager().getPackageInfo(getPackageName(), 0).firstInstallTime;
            } catch (PackageManager.NameNotFoundException e) {
                firstInstallTime = System.currentTimeMillis();
            }
            PrefUtils.getPref().edit().putLong("pref_time_for_first_thank_you", firstInstallTime).apply();
        }

        final int ffmpeg_version_code = PrefUtils.getFfmpegVersionCode();
        // A stored code other than -1 marks a returning install, which gets the launcher text and
        // skips the intro. Example: a first launch reads -1, marks the save-location feature and
        // initialises the engine. After success the stored 2 sends the next launch straight to
        // checkConsentAndLaunch.
        if (ffmpeg_version_code != -1) {
            final TextView version = this.findViewById(R.id.version);
            version.setText(R.string.launcher_desc);
            PrefUtils.getPref().edit().putBoolean("pref_intro_shown", true).apply();
        } else {
            PrefUtils.setSaveLocationFeatureAsShown();
        }

        if (2 != ffmpeg_version_code) {
            this.findViewById(R.id.progress_container).setVisibility(View.VISIBLE);
            initThread = new Thread(new EngineInitRunnable(this));
            initThread.start();
        } else {
            checkConsentAndLaunch();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InAppServiceConnected event) {
        // Connecting or disconnecting the in-app service likewise cancels the timeout and
        // navigates, so the user does not wait the full 10 seconds.
        if (!isFinishing() && !isDestroyed()) {
            mainHandler.removeCallbacks(navigateRunnable);
            navigateRunnable.run();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InAppServiceDisConnected event) {
        if (!isFinishing() && !isDestroyed()) {
            mainHandler.removeCallbacks(navigateRunnable);
            navigateRunnable.run();
        }
    }

    public static final int defaultFlag = 0;

}
