/*
 * Robolectric tests of the output settings screen. Setup installs the app and runs the launcher
 * until it starts its next screen. Each test makes a source file with ffmpeg and gets the settings
 * intent by pressing "next" in ConvertMultiActivity. It opens OutputSettingsActivity once its
 * presets are loaded and changes options through its sheets and dialogs. convert then plays the
 * processing screen and ConvertService by hand. Outputs are checked by running ffprobe and
 * ffmpeg's volumedetect as external processes. The helpers idle the main looper after each tap so
 * that fragments and dialogs exist before they are looked up.
 */
package com.calvoto.audiomediaconverter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.calvoto.audiomediaconverter.ConvertService;
import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.dialog.ConverterAudioControlsBottomSheet;
import com.calvoto.audiomediaconverter.dialog.ConverterPreviewDialog;
import com.calvoto.ffmpeg.model.FFmpegProcess;
import com.calvoto.host.PhoneHost;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class OutputOptionsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;

    @Before
    public void startApp() throws Exception {
        app = PhoneHost.install(tmp.getRoot());
        // the app's start: the launcher inits the engine (EngineInitRunnable) and moves on
        PhoneHost.launch(LauncherActivity.class, null);
        // Up to 60 s for the launcher to start its next screen.
        assertNotNull(PhoneHost.waitForStart(app, 60_000));
    }

    private File source(String name, String lavfi) throws Exception {
        // Renders the lavfi source into the named file in the temporary folder.
        return PhoneHost.ffmpeg(new File(tmp.getRoot(), name), lavfi);
    }

    /**
     * Merges stderr into stdout and reads all of it before waitFor, so the process cannot stall on
     * a full pipe. A non-zero exit fails with the whole output as the message.
     */
    private static String run(String... cmd) throws Exception {
        final Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        final String out = new String(p.getInputStream().readAllBytes());
        assertEquals(out, 0, p.waitFor());
        return out;
    }

    private static String probe(File file, String entry) throws Exception {
        // Reads the first audio stream. csv=p=0 prints only the values, comma-separated, e.g.
        // "aac,44100,2".
        return run("ffprobe", "-v", "error", "-select_streams", "a:0", "-show_entries", entry, "-of", "csv=p=0", file.getPath()).trim();
    }

    /**
     * Runs volumedetect over `length` seconds starting at `from` and parses the mean volume in dB,
     * which may be negative.
     */
    private static double meanVolume(File file, String from, String length) throws Exception {
        final Matcher m = Pattern.compile("mean_volume: (-?[\\d.]+) dB")
                .matcher(run("ffmpeg", "-ss", from, "-t", length, "-i", file.getPath(), "-af", "volumedetect", "-f", "null", "-"));
        assertTrue(m.find());
        return Double.parseDouble(m.group(1));
    }

    /** The picked file in ConvertMultiActivity, then "next": the intent of the output settings. */
    private Intent settingsIntent(File in) throws Exception {
        // The file is passed as a one-element "m_paths" list.
        final ConvertMultiActivity multi = PhoneHost.launch(ConvertMultiActivity.class, new Intent(app, ConvertMultiActivity.class)
                .putStringArrayListExtra("m_paths", new ArrayList<>(List.of(in.getAbsolutePath()))));
        // The tasks are built asynchronously, and "next" needs at least one.
        PhoneHost.waitUntil(() -> !multi.tasks.isEmpty(), 30_000);
        multi.findViewById(R.id.button_next).performClick();
        final Intent next = PhoneHost.waitForStart(app, 10_000);
        assertEquals(OutputSettingsActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private OutputSettingsActivity open(Intent intent) throws Exception {
        final OutputSettingsActivity screen = PhoneHost.launch(OutputSettingsActivity.class, intent);
        // The screen counts as ready once its preset cache has been filled.
        PhoneHost.waitUntil(() -> !screen.presetCache.isEmpty(), 30_000);
        return screen;
    }

    /**
     * Idles first so the sheet's transaction has committed. It fails, naming the tag, if no
     * fragment has it, and returns the fragment's view.
     */
    private static View fragmentView(OutputSettingsActivity screen, String tag) {
        PhoneHost.idle();
        final Fragment fragment = screen.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, fragment);
        return fragment.requireView();
    }

    private static AlertDialog latestDialog() {
        PhoneHost.idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Builds the row's view through the adapter and clicks it. This fires the row's own click
     * listener, not the ListView's item listener.
     */
    private static void clickRow(ListView list, int position) {
        list.getAdapter().getView(position, null, list).performClick();
        PhoneHost.idle();
    }

    /**
     * Goes through ListView.performItemClick so the dialog's item listener runs. The position is
     * passed as the id too.
     */
    private static void chooseItem(AlertDialog dialog, int position) {
        final ListView list = dialog.getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        PhoneHost.idle();
    }

    /**
     * Opens the templates sheet and clicks the row at `position`.
     */
    private static void pickTemplate(OutputSettingsActivity screen, int position) {
        screen.findViewById(R.id.btn_edit_template).performClick();
        clickRow(fragmentView(screen, "ConverterTemplatesSheet").findViewById(android.R.id.list), position);
    }

    /** Start, then the processing screen and the service it starts, as Android would run them; returns the output. */
    private File convert(OutputSettingsActivity screen) throws Exception {
        screen.findViewById(R.id.btn_start).performClick();
        final Intent processing = PhoneHost.waitForStart(app, 10_000);
        assertEquals(ProcessingActivity.class.getName(), processing.getComponent().getClassName());
        // The job is fetched by the batch's call id from the processing intent, before any screen
        // runs, and the first process is taken.
        final FFmpegProcess job = ConvertService.getBatchProcesses(processing.getStringExtra(ConvertService.ARG_CALL_UUID)).get(0);
        final ProcessingActivity progress = PhoneHost.launch(ProcessingActivity.class, processing);
        // The service is not run on its own: its start intent is taken from the shadow
        // application, and onStartCommand is called on a service built from it.
        final Intent start = shadowOf(app).getNextStartedService();
        Robolectric.buildService(ConvertService.class, start).create().get().onStartCommand(start, 0, 1);
        PhoneHost.waitUntil(() -> progress.finished, 60_000);
        // The job has to end in SUCCESS; its outPath is the converted file.
        assertEquals(FFmpegProcess.Status.SUCCESS, job.status);
        return new File(job.outPath);
    }

    @Test
    public void speedAndFadeInPreviewAndNameShapeTheOutput() throws Exception {
        final OutputSettingsActivity screen = open(settingsIntent(source("song.mp3", "sine=frequency=440:duration=12")));

        // "more", then the audio controls: 150 % speed and a 3 s fade-in
        screen.findViewById(R.id.btn_more).performClick();
        // The target label in the audio options sheet opens the sheet that holds the speed and
        // fade controls.
        fragmentView(screen, "ConverterAudioOptionsBottomSheet").findViewById(R.id.audio_settings_output_target_label).performClick();
        final View controls = fragmentView(screen, "ConverterTranscodeBottomSheet");
        ((SeekBar) controls.findViewById(R.id.seek_speed)).setProgress(150 - ConverterAudioControlsBottomSheet.MIN_SPEED);
        ((SeekBar) controls.findViewById(R.id.seek_fade_in)).setProgress(3);

        // the preview is rendered by ffmpeg with these controls and played
        controls.findViewById(R.id.btn_preview).performClick();
        PhoneHost.idle();
        final ConverterPreviewDialog preview = (ConverterPreviewDialog) screen.getSupportFragmentManager().findFragmentByTag("ConverterPreviewDialog");
        // The dialog's player is a private field, so it is read by reflection while waiting for
        // playback.
        final Field player = ConverterPreviewDialog.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        PhoneHost.waitUntil(() -> {
            try {
                final MediaPlayer mp = (MediaPlayer) player.get(preview);
                return mp != null && mp.isPlaying();
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }, 30_000);
        final File previewFile = new File(new File(screen.getFilesDir(), "mergemixpreview"), "preview.wav");
        // 12 s of tone at 150 % speed lasts 12 / 1.5 = 8 s.
        assertEquals(8.0, Double.parseDouble(probe(previewFile, "format=duration")), 0.3);
        preview.dismiss();
        controls.findViewById(R.id.btn_ok).performClick();
        PhoneHost.idle();

        // the name dialog
        screen.findViewById(R.id.btn_edit_out_name).performClick();
        final AlertDialog nameDialog = latestDialog();
        ((EditText) nameDialog.findViewById(R.id.edit_name)).setText("Faster");
        nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PhoneHost.idle();

        final File out = convert(screen);
        // The name typed in the dialog, with the extension of the output format.
        assertEquals("Faster.mp3", out.getName());
        assertEquals(8.0, Double.parseDouble(probe(out, "format=duration")), 0.3);
        // The first half second, inside the fade-in, has to be more than 10 dB quieter than the
        // span from 3 to 4 s, after the fade has ended.
        assertTrue(meanVolume(out, "0", "0.5") < meanVolume(out, "3", "1") - 10);
    }

    @Test
    public void templateSetsFormatAndBitrate() throws Exception {
        final OutputSettingsActivity screen = open(settingsIntent(source("noise.mp3", "anoisesrc=d=6:c=pink")));
        pickTemplate(screen, 0); // M4A high quality: AAC 256 kb/s, 44.1 kHz, stereo
        final File out = convert(screen);
        assertTrue(out.getName().endsWith(".m4a"));
        assertEquals("aac,44100,2", probe(out, "stream=codec_name,sample_rate,channels"));
        // The bit rate may be within 15 % of 256000, i.e. 217600 to 294400 b/s.
        assertEquals(256000, Double.parseDouble(probe(out, "format=bit_rate")), 256000 * 0.15);
    }

    @Test
    public void presetsNeedTheOneTimeUnlockThenSaveAndLoad() throws Exception {
        final Intent intent = settingsIntent(source("song.mp3", "sine=frequency=440:duration=3"));
        final OutputSettingsActivity screen = open(intent);
        pickTemplate(screen, 10); // Lossless: FLAC

        // an unpaid user gets the premium dialog; "unlock once" opens the presets menu
        screen.findViewById(R.id.btn_preset_options).performClick();
        // For an unpaid user the preset button opens the premium dialog rather than the presets
        // menu.
        AlertDialog dialog = latestDialog();
        assertEquals(app.getString(R.string.upgrade), dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        // The positive button is the once-per-install unlock, shown only while it is unused.
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isShown());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        chooseItem(latestDialog(), 1); // save preset
        dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.edit_preset_name)).setText("Mine");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PhoneHost.idle();

        pickTemplate(screen, 2); // MP3 standard
        // Switching to another template lets the load below be seen to bring back FLAC.
        assertEquals("MP3", screen.outputHolder.name);
        screen.findViewById(R.id.btn_preset_options).performClick();
        chooseItem(latestDialog(), 0); // load preset
        // Loading starts SelectPresetActivity for a result; it is launched from that request's
        // intent.
        final ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        final SelectPresetActivity presets = PhoneHost.launch(SelectPresetActivity.class, request.intent);
        final ListView list = presets.findViewById(R.id.preset_list);
        // Only the preset "Mine" saved above is listed.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The picked preset is returned to the settings screen as the answer to the request.
        shadowOf(screen).receiveResult(request.intent, shadowOf(presets).getResultCode(), shadowOf(presets).getResultIntent());
        PhoneHost.idle();
        assertEquals("FLAC", screen.outputHolder.name);

        // the unlock was once per install: a later screen offers only the upgrade
        final OutputSettingsActivity later = open(intent);
        later.findViewById(R.id.btn_preset_options).performClick();
        dialog = latestDialog();
        assertEquals(app.getString(R.string.upgrade), dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isShown());
    }
}
