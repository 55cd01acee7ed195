/*
 * Robolectric tests of the audio joiner. Setup installs the app on a temporary media folder and
 * runs the launcher until it starts the next screen. Each test writes sine-tone parts with ffmpeg,
 * each with its own frequency and length, and opens JoinAudioActivity on a stored batch. The parts
 * are then played, reordered, trimmed or removed through the UI. The join's output is produced
 * with PhoneHost.convert from the intent the join button starts. It is checked by its probed
 * length and by the tone frequency measured at chosen seconds, which shows which part plays where.
 */
package com.calvoto.audiomediaconverter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.calvoto.audiomediaconverter.MyApp;
import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.dialog.MoveToSheetDialog;
import com.calvoto.audiomediaconverter.helper.repository.GalleryRepository;
import com.calvoto.host.PhoneHost;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JoinAudioTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File media;
    private Application app;

    @Before
    public void startApp() throws Exception {
        // The parts are written into this folder, which is also the one the app is installed on.
        media = tmp.newFolder("media");
        app = PhoneHost.install(media);
        // the app's start: the launcher inits the engine (EngineInitRunnable) and moves on
        PhoneHost.launch(LauncherActivity.class, null);
        // Up to 60 s for the launcher to start its next screen.
        assertNotNull(PhoneHost.waitForStart(app, 60_000));
    }

    @Test
    public void joinsThePartsInTheChosenOrder() throws Exception {
        // The tones are 300, 1000 and 2000 Hz, lasting 3, 4 and 5 s, so any second of the output
        // can be traced back to its part by frequency.
        final File a = PhoneHost.ffmpeg(new File(media, "a.mp3"), "sine=frequency=300:duration=3");
        final File b = PhoneHost.ffmpeg(new File(media, "b.mp3"), "sine=frequency=1000:duration=4");
        final File c = PhoneHost.ffmpeg(new File(media, "c.mp3"), "sine=frequency=2000:duration=5");
        final JoinAudioActivity joiner = open(a, b, c);

        // the preview plays the first part, then goes on to the second
        joiner.playButton.performClick();
        PhoneHost.waitUntil(() -> joiner.previewPlayer.mediaPlayer != null && joiner.previewPlayer.mediaPlayer.isPlaying(), 10_000);
        assertEquals(0, joiner.previewPlayer.currentIndex);
        // Advancing the main looper's clock 3.5 s, past the 3 s first part, moves the preview on
        // to index 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals(1, joiner.previewPlayer.currentIndex);
        assertTrue(joiner.previewPlayer.mediaPlayer.isPlaying());
        // The second tap stops the preview before the parts are reordered.
        joiner.playButton.performClick();

        // move the first part after the last one: b, c, a
        partOption(joiner, 0, 1);
        final MoveToSheetDialog sheet = (MoveToSheetDialog) joiner.getSupportFragmentManager().findFragmentByTag("MoveToSheet");
        sheet.binding.folderList.findViewHolderForAdapterPosition(1).itemView.performClick();
        sheet.binding.secondOption.performClick();
        PhoneHost.idle();
        sheet.binding.confirmButton.performClick();
        PhoneHost.idle();
        // After the move the order is b, c, a, so index 1 holds c's path.
        assertEquals(c.getPath(), joiner.parts.get(1).fileName);

        joiner.findViewById(R.id.btn_join).performClick();
        final Intent settings = PhoneHost.waitForStart(app, 10_000);
        // Operation 3 is the join; the same number selects the output directory below.
        assertEquals(3, settings.getIntExtra("ARG_OPERATION", 0));
        final File joined = PhoneHost.convert(app, settings, MyApp.getOutputDirectory(3));
        // The output is 4 + 5 + 3 = 12 s. Second 1 lies in b (0–4 s, 1000 Hz), second 6 in c (4–9
        // s, 2000 Hz) and second 10 in a (9–12 s, 300 Hz).
        assertEquals(12.0, PhoneHost.probeSeconds(joined), 0.3);
        assertEquals(1000, frequency(joined, 1), 150);
        assertEquals(2000, frequency(joined, 6), 300);
        assertEquals(300, frequency(joined, 10), 60);
    }

    @Test
    public void partsAreTrimmedInTheCutterOrRemoved() throws Exception {
        final JoinAudioActivity joiner = open(PhoneHost.ffmpeg(new File(media, "a.mp3"), "sine=frequency=300:duration=3"),
                PhoneHost.ffmpeg(new File(media, "b.mp3"), "sine=frequency=1000:duration=4"),
                PhoneHost.ffmpeg(new File(media, "c.mp3"), "sine=frequency=2000:duration=5"));

        // "Trim" opens the cutter to pick a range of the part: 1-2 s of a
        partOption(joiner, 0, 0);
        final Intent trim = PhoneHost.waitForStart(app, 1_000);
        final AudioCutterActivity cutter = PhoneHost.launch(AudioCutterActivity.class, trim);
        // Times can only be picked once the cutter has read the part's duration.
        PhoneHost.waitUntil(() -> cutter.durationMs > 0, 30_000);
        CutAudioTest.pickTime(cutter, cutter.startTimeText, 1);
        CutAudioTest.pickTime(cutter, cutter.endTimeText, 2);
        cutter.findViewById(R.id.btn_save).performClick();
        // Saving finishes the cutter at once. Its result is then handed to the joiner as the
        // answer to the trim request.
        assertTrue(cutter.isFinishing());
        shadowOf(joiner).receiveResult(trim, shadowOf(cutter).getResultCode(), shadowOf(cutter).getResultIntent());
        PhoneHost.idle();
        // The picked 1 s and 2 s are kept on the part in milliseconds.
        assertEquals(1000L, joiner.parts.get(0).startMs);
        assertEquals(2000L, joiner.parts.get(0).endMs);

        // c removed: a's second and b are joined
        final RecyclerView list = joiner.findViewById(R.id.parts_list);
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_remove).performClick();
        PhoneHost.idle();
        // After c is removed, 1 s of the trimmed a plus the 4 s of b gives 5000 ms.
        assertEquals(5000, joiner.previewPlayer.getTotalDuration(), 100);
        joiner.findViewById(R.id.btn_join).performClick();
        final File joined = PhoneHost.convert(app, PhoneHost.waitForStart(app, 10_000), MyApp.getOutputDirectory(3));
        assertEquals(5.0, PhoneHost.probeSeconds(joined), 0.3);
        // Second 0 of the output is a's trimmed piece, so its tone is 300 Hz.
        assertEquals(300, frequency(joined, 0), 60);

        // one part left: nothing to join
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_remove).performClick();
        PhoneHost.idle();
        // With one part left the button is disabled, yet a click still shows the toast and starts
        // no screen within 1 s.
        assertFalse(joiner.findViewById(R.id.btn_join).isEnabled());
        joiner.findViewById(R.id.btn_join).performClick();
        assertEquals(app.getString(R.string.toast_no_items_to_join), ShadowToast.getTextOfLatestToast());
        assertNull(PhoneHost.waitForStart(app, 1_000));
    }

    /** The joiner as the gallery hands it the files, once it lists them. */
    private JoinAudioActivity open(final File... files) throws Exception {
        final List<String> paths = new ArrayList<>();
        for (File file : files) paths.add(file.getPath());
        // Hands the joiner a stored batch id, as the gallery does; the batch flag is true.
        final JoinAudioActivity joiner = PhoneHost.launch(JoinAudioActivity.class, new Intent(app, JoinAudioActivity.class)
                .putExtra("batch_id", GalleryRepository.storeBatch(paths, true)));
        // The parts are listed asynchronously, so the test waits until one has been made for each
        // file.
        PhoneHost.waitUntil(() -> joiner.parts.size() == files.length, 30_000);
        return joiner;
    }

    /** Taps a part's row and picks an item of its options (0 trim, 1 move). */
    private static void partOption(final JoinAudioActivity joiner, final int part, final int item) {
        ((RecyclerView) joiner.findViewById(R.id.parts_list)).findViewHolderForAdapterPosition(part).itemView.performClick();
        // Idling lets the options dialog that the row tap opens appear before it is read.
        PhoneHost.idle();
        // Clicks the item of the latest AlertDialog's list.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(item);
        PhoneHost.idle();
    }

    /** The tone's frequency in one second of the file from its zero crossings. */
    private static double frequency(final File file, final int second) throws Exception {
        // Measures one second starting at `second`, resampled to 8000 Hz so astats' zero-crossing
        // rate is per sample at a known rate.
        final Process p = new ProcessBuilder("ffmpeg", "-v", "info", "-ss", String.valueOf(second), "-t", "1", "-i", file.getPath(),
                "-af", "aresample=8000,astats", "-f", "null", "-").redirectErrorStream(true).start();
        for (String line : new String(p.getInputStream().readAllBytes()).split("\n")) {
            if (line.contains("Zero crossings rate:")) {
                // A pure tone crosses zero twice per cycle, so the rate × 8000 samples/s ÷ 2 gives
                // hertz, i.e. rate × 4000; for example 0.25 gives 1000 Hz. The first matching line
                // is used.
                return Double.parseDouble(line.substring(line.lastIndexOf(':') + 1).trim()) * 4000;
            }
        }
        // Fails when ffmpeg printed no zero-crossing line, for example when the seek lands past
        // the end of the file.
        throw new AssertionError("no astats for " + file);
    }
}
