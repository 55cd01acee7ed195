/*
 * Drives the settings screen the way a user would, under Robolectric. setUp reaches
 * SettingsActivity through the main screen's menu and keeps its controller in settings. Each test
 * then taps preference rows through the fragment's RecyclerView, answers the dialog or folder
 * picker that opens, and checks both the stored preference and the screen. A language or theme
 * change recreates the activity, so the helpers always read settings.get() anew and wait until it
 * returns a different instance before asserting.
 */
package com.calvoto.audiomediaconverter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceGroupAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.calvoto.audiomediaconverter.BuildConfig;
import com.calvoto.audiomediaconverter.MyApp;
import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.helper.PrefUtils;
import com.calvoto.host.PhoneHost;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Locale;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;
    private ActivityController<SettingsActivity> settings;

    /** Main screen -> menu -> settings. */
    @Before
    public void setUp() throws Exception {
        // The returned Application is kept for reading string resources, the stored language
        // preference and the started intents.
        app = PhoneHost.install(tmp.getRoot());
        final MainActivity main = PhoneHost.launch(MainActivity.class, null);
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_settings));
        // The menu tap only starts an intent, so the test waits up to 5000 ms for it. Checking its
        // target class means the controller below is built from the settings intent and not from
        // some other start.
        final Intent next = PhoneHost.waitForStart(app, 5000);
        assertNotNull(next);
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        // setup() takes the screen through create, start, resume and visible, so the preference
        // list is laid out before any test taps a row.
        settings = Robolectric.buildActivity(SettingsActivity.class, next).setup();
    }

    /**
     * Polls the condition for up to 30000 ms; views bound after a scroll or a recreation appear
     * only later.
     */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        PhoneHost.waitUntil(condition, 30000);
    }

    /**
     * The fragment is looked up on every call because recreation replaces both the activity and
     * its fragment, so a reference kept from earlier would point at the old screen.
     */
    private SettingsActivity.SettingsFragment fragment() {
        return (SettingsActivity.SettingsFragment) settings.get().getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Taps the row of a preference in the settings list. */
    private void tap(String key) throws InterruptedException {
        final RecyclerView list = fragment().getListView();
        // The adapter maps the preference key to its row; that row may still be off screen.
        final int position = ((PreferenceGroupAdapter) list.getAdapter()).getPreferenceAdapterPosition(key);
        list.scrollToPosition(position);
        // A scroll takes effect on the next layout, so the view holder can be null right after it;
        // the wait covers that.
        until(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Idling the main looper runs whatever the click posted, such as showing the preference's
        // dialog, before the caller looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Settings -> Language -> the row of tag -> OK; waits for the screen to be recreated in it. */
    private void chooseLanguage(String tag) throws Exception {
        final Activity before = settings.get();
        tap("language");
        // The dialog is looked up by tag in the fragment's child manager, so it only exists after
        // tap("language") has shown it.
        final DialogFragment dialog = (DialogFragment) fragment().getChildFragmentManager().findFragmentByTag("AppLanguageDialog");
        final RecyclerView languages = dialog.requireDialog().findViewById(R.id.list_view);
        // the rows: "follow the system", then the app's languages
        final int row = java.util.Arrays.asList(BuildConfig.languageCodes).indexOf(tag) + 1;
        languages.scrollToPosition(row);
        until(() -> languages.findViewHolderForAdapterPosition(row) != null);
        languages.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.item_layout).performClick();
        dialog.requireDialog().findViewById(R.id.positive_button).performClick();
        // Identity comparison: the wait ends only once the activity has been recreated in the new
        // language.
        until(() -> settings.get() != before);
        assertEquals(tag, PrefUtils.getPref().getString(app.getString(R.string.pref_language_), null));
    }

    @Test
    public void languageIsStoredAndTheScreenRecreatedInIt() throws Exception {
        // the phone speaks French; the user picks German, Japanese, Brazilian Portuguese, then English
        RuntimeEnvironment.setQualifiers("fr-rFR");
        chooseLanguage("de");
        assertEquals("Einstellungen", settings.get().getSupportActionBar().getTitle().toString());
        chooseLanguage("ja");
        assertEquals("設定", settings.get().getSupportActionBar().getTitle().toString());
        chooseLanguage("pt-BR");
        assertEquals("Configurações", settings.get().getSupportActionBar().getTitle().toString());
        chooseLanguage("en");
        assertEquals("Settings", settings.get().getSupportActionBar().getTitle().toString());
        // After "en" the first configured locale is plain English, not the fr-FR set through the
        // qualifiers.
        assertEquals(Locale.ENGLISH, settings.get().getResources().getConfiguration().getLocales().get(0));
    }

    @Test
    public void darkThemeIsApplied() throws Exception {
        final Activity before = settings.get();
        tap(PrefUtils.PREF_THEME_MODE);
        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicks the third entry of the theme list; the assertions below require that entry to be
        // dark mode.
        shadowOf(dialog.getListView()).performItemClick(2);
        until(() -> settings.get() != before);

        // Both the global default night mode and the recreated activity's configuration must show
        // night.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(Configuration.UI_MODE_NIGHT_YES,
                settings.get().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
    }

    @Test
    public void pickedFolderBecomesTheOutputFolder() throws Exception {
        tap("storage_location");
        // peek leaves the record in place and returns the request's intent, which receiveResult
        // needs in order to match the answer to it.
        final Intent picker = shadowOf(settings.get()).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        // the user picks Music/Picked on the phone's storage
        final Uri tree = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "primary:Music/Picked");
        // The result carries the read, write and persistable grant flags, the same flags a system
        // folder picker grants.
        shadowOf(settings.get()).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(tree)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION));
        shadowOf(Looper.getMainLooper()).idle();

        // The tree id primary:Music/Picked stands for Music/Picked under external storage; the
        // output goes into a "Converter" subfolder of it.
        final File picked = new File(Environment.getExternalStorageDirectory(), "Music/Picked");
        assertEquals(new File(picked, "Converter"), MyApp.getOutputDirectory(1));
        // The raw tree URI is stored as well, not only the resolved folder.
        assertEquals(tree, PrefUtils.getUserOutputFolderTreeUri());
    }
}
