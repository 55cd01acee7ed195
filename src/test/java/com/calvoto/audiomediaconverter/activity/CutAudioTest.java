/*
 * Drives the audio cutter screen end to end. A generated source is handed over as a stored gallery
 * batch, and the range and trim mode are set through the time picker dialog. Save then opens the
 * settings screen, whose intent PhoneHost.convert runs into the cutter's output folder. Other
 * tests cover a range that leaves nothing, a file deleted after it was listed, and a screen
 * recreated while its working copy is being made. startApp runs the launcher first so the engine
 * is ready before any cutter opens.
 */
package com.calvoto.audiomediaconverter.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.calvoto.audiomediaconverter.MyApp;
import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.audiocutter.dialog.CutterAudioConverter;
import com.calvoto.audiomediaconverter.dialog.CutterTimePickerDialog;
import com.calvoto.audiomediaconverter.helper.repository.GalleryRepository;
import com.calvoto.host.PhoneHost;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CutAudioTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File media;
    private Application app;

    @Before
    public void startApp() throws Exception {
        media = tmp.newFolder("media");
        app = PhoneHost.install(media);
        // the app's start: the launcher inits the engine (EngineInitRunnable) and moves on
        PhoneHost.launch(LauncherActivity.class, null);
        // Any started screen shows that the launcher finished its init and routed on.
        assertNotNull(PhoneHost.waitForStart(app, 60_000));
    }

    @Test
    public void cutKeepsOrRemovesTheChosenRange() throws Exception {
        // loud first half, quiet second half: the waveform must show it
        final File source = PhoneHost.ffmpeg(new File(media, "tone.mp3"),
                "sine=frequency=440:duration=60,volume='if(lt(t,30),1,0.1)':eval=frame");
        // Keeping 10 s to 20 s of a 60 s file leaves 10 s; removing that range leaves 60 - 10 = 50
        // s.
        assertEquals(10.0, PhoneHost.probeSeconds(cut(source, false)), 0.3);
        assertEquals(50.0, PhoneHost.probeSeconds(cut(source, true)), 0.3);
    }

    @Test
    public void nothingLeftOrNoFileIsNotCut() throws Exception {
        // removing the whole file leaves nothing to save
        final File source = PhoneHost.ffmpeg(new File(media, "short.mp3"), "sine=frequency=440:duration=3");
        final AudioCutterActivity cutter = open(source);
        // In remove mode the range still spans the whole file, 0 to durationMs, so saving would
        // leave nothing.
        cutter.secondOptionView.performClick();
        assertEquals(0L, cutter.startMs);
        assertEquals(cutter.durationMs, cutter.endMs);
        final View save = cutter.findViewById(R.id.btn_save);
        // Save is disabled, and clicking it starts no screen within 1 s.
        assertFalse(save.isEnabled());
        save.performClick();
        assertNull(PhoneHost.waitForStart(app, 1_000));

        // a file gone since the gallery listed it
        assertTrue(source.delete());
        // The new batch still names the deleted path, so the cutter must finish with the not-exist
        // toast.
        final AudioCutterActivity gone = PhoneHost.launch(AudioCutterActivity.class, new Intent(app, AudioCutterActivity.class)
                .putExtra("batch_id", GalleryRepository.storeBatch(List.of(source.getPath()), false)));
        assertTrue(gone.isFinishing());
        assertEquals(app.getString(R.string.cut_file_not_exist), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void turningThePhoneWhileTheCopyIsMadeLeavesOneCopy() throws Exception {
        // over 90 s, so the working copy is an m4a encode that takes a while
        final File source = PhoneHost.ffmpeg(new File(media, "long.mp3"), "sine=frequency=440:duration=300");
        final File dir = CutterAudioConverter.getTempDir(app);
        final ActivityController<AudioCutterActivity> cutter = Robolectric.buildActivity(AudioCutterActivity.class,
                new Intent(app, AudioCutterActivity.class).putExtra("batch_id", GalleryRepository.storeBatch(List.of(source.getPath()), false))).setup();
        // The working copy shows up as the only file in the temp dir.
        PhoneHost.waitUntil(() -> dir.list().length == 1, 30_000);
        final File copy = dir.listFiles()[0];
        // the phone turns while the copy is made: the old screen's copy goes with it
        cutter.recreate();
        // The first screen's copy is deleted when that screen is destroyed.
        assertFalse(copy.exists());
        PhoneHost.waitUntil(() -> cutter.get().durationMs > 0, 60_000);
        // Once the new screen has loaded, the temp dir holds only its own working copy.
        assertArrayEquals(new String[]{new File(cutter.get().workingPath).getName()}, dir.list());
    }

    /** The cutter as the gallery hands it a file, once it shows the file's levels. */
    private AudioCutterActivity open(final File source) throws Exception {
        final AudioCutterActivity cutter = PhoneHost.launch(AudioCutterActivity.class, new Intent(app, AudioCutterActivity.class)
                .putExtra("batch_id", GalleryRepository.storeBatch(List.of(source.getPath()), false)));
        // durationMs > 0 shows that the file has been read.
        PhoneHost.waitUntil(() -> cutter.durationMs > 0, 30_000);
        return cutter;
    }

    /** From the gallery's hand-over to the file in the cutter's output folder. */
    private File cut(final File source, final boolean removeSelection) throws Exception {
        final AudioCutterActivity cutter = open(source);
        final float[] levels = cutter.waveformView.levels;
        // About 6000 levels for 60 s means roughly 100 per second. Index 1000 therefore falls near
        // 10 s, in the loud half, and 4500 near 45 s, in the quiet half.
        assertEquals(6000, levels.length, 10);
        // The second half plays at 0.1 volume, so a loud level must exceed five times a quiet one,
        // and the quiet one must still be above zero.
        assertTrue(levels[1000] > 5 * levels[4500] && levels[4500] > 0);

        // The mode is switched before the times are picked.
        if (removeSelection) cutter.secondOptionView.performClick();
        pickTime(cutter, cutter.startTimeText, 10);
        pickTime(cutter, cutter.endTimeText, 20);
        assertEquals(10_000L, cutter.startMs);
        assertEquals(20_000L, cutter.endMs);
        assertEquals(removeSelection ? AudioCutterActivity.TrimMode.REMOVE_SELECTION : AudioCutterActivity.TrimMode.KEEP_SELECTION,
                cutter.trimMode);
        cutter.findViewById(R.id.btn_save).performClick();

        final Intent settings = PhoneHost.waitForStart(app, 30_000);
        // The cut hands the settings screen operation 2, and the output is then read from
        // getOutputDirectory(2).
        assertEquals(2, settings.getIntExtra("ARG_OPERATION", 0));
        return PhoneHost.convert(app, settings, MyApp.getOutputDirectory(2));
    }

    /** Sets a time through the field's picker dialog, as a user does. */
    static void pickTime(final AudioCutterActivity cutter, final View field, final int seconds) {
        field.performClick();
        PhoneHost.idle();
        final CutterTimePickerDialog picker = (CutterTimePickerDialog) cutter.getSupportFragmentManager()
                .findFragmentByTag("CutterTimePickerDialog");
        // Minutes are set to 0, so the picked time is just the seconds: 10 gives startMs 10000.
        picker.minutePicker.setValue(0);
        picker.secondPicker.setValue(seconds);
        ((AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so the dialog's choice reaches the cutter before the caller reads it.
        PhoneHost.idle();
    }
}
