/*
 * Base for the app's screens: it applies the saved language and theme, and it sends launches that
 * must go through the launcher back to LauncherActivity. onCreate sets night mode before the
 * superclass runs. It then may redirect or finish early when a redirect is pending, a "finish"
 * extra is set, or external storage is read-only or not mounted. Only when every check passes does
 * it snapshot language and theme and call the subclass's initContent. onStart compares those
 * snapshots with current values and recreates the screen on change.
 */
package com.calvoto.audiomediaconverter.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.calvoto.audiomediaconverter.MyApp;
import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.audiomediaconverter.helper.PrefUtils;
import com.calvoto.audiomediaconverter.widget.ProgressDialogCompat;
import com.ipaulpro.afilechooser.utils.AndroidVersions;

public abstract class BaseActivity extends AppCompatActivity {

    @SuppressLint("RestrictedApi")
    @Override
    public final void attachBaseContext(@NonNull Context base) {
        // The locale wrapper is applied only when a language preference has been stored; otherwise
        // the base context is used unchanged.
        final boolean languageWasSet = PrefUtils.getPref().contains(MyApp.instance.getString(R.string.pref_language_));
        final Context newBase = languageWasSet ? MyApp.wrapContext(base, MyApp.language) : base;
        super.attachBaseContext(newBase);
    }

    @Override
    public final Context getApplicationContext() {
        final Context superContext = super.getApplicationContext();
        final boolean languageWasSet = PrefUtils.getPref().contains(MyApp.instance.getString(R.string.pref_language_));
        return languageWasSet ? MyApp.wrapContext(superContext, MyApp.language) : superContext;
    }

    @Override
    public final void onBackPressed() {
        // Back presses go through handleBackPress, so subclasses override that hook instead of
        // this final method.
        handleBackPress();
    }

    /**
     * Language and theme captured at the end of onCreate; onStart compares them with the current
     * values to decide on recreate().
     */
    public String savedLanguage;
    public int savedThemeMode = -1;

    public ProgressDialogCompat progressDialog;
    /**
     * Static, so it lasts for the process, and this class only ever clears it. After a process
     * restart, a screen opened without a send or view action sees true again and sends the user to
     * the launcher.
     */
    public static boolean needsLauncherRedirect = true; // default = true

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        if (AndroidVersions.isAndroid15OrHigher)
            EdgeToEdge.enable(this);

        // themeMode 1 forces light, 2 forces dark, and any other value follows the system setting.
        final int setNightMode = switch (MyApp.themeMode) {
            case 1 -> AppCompatDelegate.MODE_NIGHT_NO;
            case 2 -> AppCompatDelegate.MODE_NIGHT_YES;
            default -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
        };

        // Apply night mode BEFORE super.onCreate()
        AppCompatDelegate.setDefaultNightMode(setNightMode);
        getDelegate().applyDayNight();
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(getColor(R.color.transparent));

        final Intent intent = getIntent();
        final String action = intent.getAction();

        // Launcher and main screens, share or view intents and notification taps are accepted
        // entry points, so reaching any of them disables the redirect for later screens.
        if (
                (this instanceof LauncherActivity)
                        || (this instanceof MainActivity)
                        || Intent.ACTION_VIEW.equals(action)
                        || Intent.ACTION_SEND.equals(action)
                        || Intent.ACTION_SEND_MULTIPLE.equals(action)
                        || (intent.getBooleanExtra("fromNotification", false))
        )
            needsLauncherRedirect = false;

        if (needsLauncherRedirect) {
            openLauncher();
            finish();
            return;
        }

        if (getIntent().getBooleanExtra("finish", false)) {
            finish();
            return;
        }

        final String currentExternalStorageState = Environment.getExternalStorageState();

        // The launcher reports storage problems with a toast and closes itself; any other screen
        // hands off to the launcher instead.
        if (currentExternalStorageState.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
            if (this instanceof LauncherActivity) {
                AppUtils.showToastMessage(getApplicationContext(), getString(R.string.msg_read_only_sd_installed), true);
            } else {
                openLauncher();
            }
            finish();
            return;
        }

        if (!currentExternalStorageState.equals(Environment.MEDIA_MOUNTED)) {
            if (this instanceof LauncherActivity) {
                AppUtils.showToastMessage(getApplicationContext(), getString(R.string.msg_sdcard_not_installed), true);
            } else {
                openLauncher();
            }
            finish();
            return;
        }

        PrefUtils.init();
        savedLanguage = MyApp.language;
        savedThemeMode = MyApp.themeMode;

        initContent(savedInstanceState);
    }

    public abstract void initContent(final Bundle savedInstanceState);

    @Override
    public void onStart() {
        super.onStart();
        // A language change takes priority and recreates the screen; otherwise a theme change
        // reapplies day/night before recreating, and the new instance takes fresh snapshots in
        // onCreate.
        if (!TextUtils.equals(savedLanguage, MyApp.language)) {
            recreate();
        } else if (savedThemeMode != MyApp.themeMode) {
            getDelegate().applyDayNight();
            recreate();
        }
    }

    public void handleBackPress() {
        super.onBackPressed();
    }

    public final void showProgressDialog(String msg) {
        // Any earlier dialog is dismissed first, so only one progress dialog is tracked; the new
        // one cannot be cancelled by the user.
        AppUtils.dismissSafely(this.progressDialog);
        this.progressDialog = new ProgressDialogCompat(BaseActivity.this);
        this.progressDialog.setMessage(msg);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setTitle(null);
        this.progressDialog.progressStyle = 0;
        this.progressDialog.show();
    }

    public final void dismissProgressDialog() {
        AppUtils.dismissSafely(this.progressDialog);
    }

    /**
     * True for share and view intents, or when this activity is the root of its task, so there is
     * no screen below it to return to.
     */
    public final boolean isStartedExternally() {
        final String action = getIntent().getAction();
        return Intent.ACTION_SEND.equals(action)
                || Intent.ACTION_SEND_MULTIPLE.equals(action)
                || Intent.ACTION_VIEW.equals(action)
                || isTaskRoot();
    }

    public final void openLauncher() {
        final Intent launcherIntent = new Intent(this, LauncherActivity.class);
        // The launch is skipped if nothing resolves; the flags start a new task and clear the old
        // one, leaving the launcher alone on the stack.
        if (launcherIntent.resolveActivity(getPackageManager()) != null) {
            launcherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(launcherIntent);
        }
    }

}
