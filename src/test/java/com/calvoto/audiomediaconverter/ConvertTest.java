/*
 * Runs the converter's main flow end to end under Robolectric, with real ffmpeg and ffprobe
 * processes working on generated audio. Each test builds its sources with PhoneHost and walks them
 * through the picked-files screen and the output settings screen, using openSettings and pick.
 * Then start opens the processing screen and drives ConvertService by hand with the intent that
 * screen queued. The test waits on the screen's finished flag and checks the written files with
 * probe, along with the summary text, the notification and the recent files list. No test here
 * passes through the launcher, so setUp first puts in place the engine and the statics the
 * launcher would set.
 */
package com.calvoto.audiomediaconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calvoto.audiomediaconverter.activity.BaseActivity;
import com.calvoto.audiomediaconverter.activity.ConvertMultiActivity;
import com.calvoto.audiomediaconverter.activity.EditTagsActivity;
import com.calvoto.audiomediaconverter.activity.OutputSettingsActivity;
import com.calvoto.audiomediaconverter.activity.ProcessingActivity;
import com.calvoto.audiomediaconverter.data.RecentFilesLoader;
import com.calvoto.audiomediaconverter.helper.PrefUtils;
import com.calvoto.audiomediaconverter.helper.repository.GalleryRepository;
import com.calvoto.audiomediaconverter.widget.TagInputView;
import com.calvoto.ffmpeg.FFmpegEngine;
import com.calvoto.ffmpeg.model.FFmpegProcess;
import com.calvoto.host.PhoneHost;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ConvertTest {

    /**
     * A fresh folder for each test. setUp makes the media folder inside it, and the cover test
     * writes its intermediate inputs beside that folder rather than in it.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File media;
    private Application app;
    /**
     * Kept in a field so that batchRules can deliver its cancel intent to the same service
     * instance that start built. Both start and the finalizing test replace it.
     */
    private ConvertService service;

    @Before
    public void setUp() throws Exception {
        media = tmp.newFolder("media");
        app = PhoneHost.install(media);
        // what the launcher's EngineInitRunnable does before anything else
        FFmpegEngine.instance = new FFmpegEngine(app, true);
        // Fails at once if the engine cannot find its native library, before any screen tries to
        // convert.
        assertTrue(FFmpegEngine.isNativeLibraryReady(app));
        PrefUtils.setFfmpegVersionCode(2);
        // this process has been through the launcher, and its statics point at this run's storage
        BaseActivity.needsLauncherRedirect = false;
        // Points the default output folder at the public Music directory, as Robolectric's
        // Environment reports it for this run, plus the app folder name.
        MyApp.defaultOutputDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), MyApp.APP_FOLDER_NAME);
    }

    @Test
    public void convertsTwoWavsToMp3At192k() throws Exception {
        // The two sources have different lengths, 20 s and 12 s, so a swapped or truncated output
        // would fail the per-file duration check below.
        final File first = PhoneHost.ffmpeg(new File(media, "first.wav"), "sine=frequency=440:duration=20");
        final File second = PhoneHost.ffmpeg(new File(media, "second.wav"), "sine=frequency=660:duration=12");
        final OutputSettingsActivity settings = openSettings(first, second);
        settings.findViewById(R.id.btn_edit_bitrate).performClick();
        // The label must equal an adapter item exactly; pick fails the test if the sheet does not
        // offer it.
        pick(settings, "192 kb/s CBR");
        assertEquals("192 kb/s CBR", settings.outputHolder.bitrate);
        final ProcessingActivity processing = start(settings);
        // Waits up to 60 s. Both files are converted within the single onStartCommand call that
        // start made.
        PhoneHost.waitUntil(() -> processing.finished, 60_000);

        for (File source : new File[]{first, second}) {
            // The output keeps the source's base name with the extension swapped, so first.wav
            // becomes first.mp3.
            final File out = new File(MyApp.getOutputDirectory(1), source.getName().replace(".wav", ".mp3"));
            assertEquals("mp3", probe(out, "stream=codec_name"));
            // The container's reported bit rate may drift from the nominal one, so any value from
            // 188000 to 196000 passes.
            assertEquals(192_000, Integer.parseInt(probe(out, "format=bit_rate")), 4_000);
            // The output must last within 0.2 s of its own source: 20 s for first and 12 s for
            // second.
            assertEquals(PhoneHost.probeSeconds(source), PhoneHost.probeSeconds(out), 0.2);
        }
        // The summary string is filled with the counts 2, 0, 0, meaning two files were processed
        // and nothing else was counted.
        assertEquals(app.getString(R.string.processing_report_summary, 2, 0, 0), processing.summaryView.getText().toString());
        final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notifications).getNotification(2));
        // Both sources are recorded under the convert_audio action. They are compared as sets, so
        // the loader's order does not matter.
        assertEquals(Set.of(first.getAbsolutePath(), second.getAbsolutePath()), new HashSet<>(recentPaths("convert_audio")));
    }

    @Test
    public void convertsToM4aAndFlac() throws Exception {
        final File song = PhoneHost.ffmpeg(new File(media, "song.wav"), "sine=frequency=440:duration=8");
        // Each pair holds the label picked in the sheet and the codec ffprobe must report. The
        // lower-cased label is also the output extension, so M4A gives song.m4a with aac, and FLAC
        // gives song.flac.
        for (String[] format : new String[][]{{"M4A", "aac"}, {"FLAC", "flac"}}) {
            // Each pass opens its own settings screen. The second pass writes song.flac, a name
            // that is not yet taken, so no " (1)" suffix appears.
            final OutputSettingsActivity settings = openSettings(song);
            settings.findViewById(R.id.btn_edit_format).performClick();
            pick(settings, format[0]);
            assertEquals(format[0], settings.outputHolder.name);
            final ProcessingActivity processing = start(settings);
            PhoneHost.waitUntil(() -> processing.finished, 60_000);

            final File out = new File(MyApp.getOutputDirectory(1), "song." + format[0].toLowerCase());
            assertEquals(format[1], probe(out, "stream=codec_name"));
            assertEquals(8.0, PhoneHost.probeSeconds(out), 0.2);
            assertEquals(app.getString(R.string.processing_report_summary, 1, 0, 0), processing.summaryView.getText().toString());
        }
    }

    @Test
    public void keepsTheSixChannelsOfA51SourceInAc3() throws Exception {
        // -ac 6 gives the source six channels, and probe then reads the channel count of the AC3
        // output.
        final File surround = PhoneHost.ffmpegWith(new File(media, "surround.wav"), "-f", "lavfi", "-i", "sine=duration=4", "-ac", "6");
        final OutputSettingsActivity settings = openSettings(surround);
        settings.findViewById(R.id.btn_edit_format).performClick();
        pick(settings, "AC3");
        final ProcessingActivity processing = start(settings);
        PhoneHost.waitUntil(() -> processing.finished, 60_000);
        assertEquals("6", probe(new File(MyApp.getOutputDirectory(1), "surround.ac3"), "stream=channels"));
    }

    @Test
    public void extractsTheAudioOfAVideo() throws Exception {
        // Builds a 5 s test-pattern video with a sine track; -shortest ends the file at the
        // shorter input.
        final File clip = PhoneHost.ffmpegWith(new File(media, "clip.mp4"), "-f", "lavfi", "-i", "testsrc=size=320x240:rate=25:duration=5",
                "-f", "lavfi", "-i", "sine=frequency=440:duration=5", "-shortest");
        // No format is picked here, so the screen's default applies; the assertions expect it to
        // produce clip.mp3.
        final ProcessingActivity processing = start(openSettings(clip));
        PhoneHost.waitUntil(() -> processing.finished, 60_000);

        final File out = new File(MyApp.getOutputDirectory(1), "clip.mp3");
        // probe prints one codec_type per stream, so any video stream left in the output would add
        // a line and fail this equality.
        assertEquals("audio", probe(out, "stream=codec_type"));
        assertEquals(5.0, PhoneHost.probeSeconds(out), 0.2);
        // A video source is recorded under extract_audio, not convert_audio.
        assertEquals(List.of(clip.getAbsolutePath()), recentPaths("extract_audio"));
    }

    @Test
    public void batchRules() throws Exception {
        // a free user's batch holds at most getMaxBatchSize() files
        final File[] many = new File[11];
        for (int i = 0; i < many.length; i++) {
            many[i] = PhoneHost.ffmpeg(new File(media, "n" + i + ".wav"), "sine=duration=1");
        }
        // Eleven files are handed over, but only getMaxBatchSize of them, 10, reach the settings
        // list.
        assertEquals(ConvertService.getMaxBatchSize(), openSettings(many).audioList.size());
        assertEquals(10, ConvertService.getMaxBatchSize());

        // a taken name gets " (1)"; one file cancelled from the processing screen is reported cancelled
        final File[] three = new File[3];
        for (int i = 0; i < three.length; i++) {
            three[i] = PhoneHost.ffmpeg(new File(media, "s" + i + ".wav"), "sine=duration=10");
        }
        // An empty s0.mp3 already holds the name. s0's output must therefore become s0 (1).mp3,
        // and this file must stay at 0 bytes.
        assertTrue(new File(MyApp.getOutputDirectory(1), "s0.mp3").createNewFile());
        final ProcessingActivity processing = start(openSettings(three));
        // Lets the processing screen lay out its rows so that their view holders exist.
        PhoneHost.idle();
        final RecyclerView rows = processing.findViewById(R.id.recycler_view);
        // Position 2 is the third row, the one whose output the asserts below expect to be missing
        // (s2).
        final ProcessingActivity.ProcessViewHolder last = (ProcessingActivity.ProcessViewHolder) rows.findViewHolderForAdapterPosition(2);
        last.cancelButton.performClick();
        // Under Robolectric the cancel button only records a started service. start has already
        // taken the convert intent, so the next one is this cancel, which is passed to the live
        // service by hand.
        final Intent cancel = shadowOf(app).getNextStartedService();
        assertEquals(ConvertService.ACTION_CANCEL_PROCESS, cancel.getAction());
        // Start id 2 follows the id 1 that start used.
        service.onStartCommand(cancel, 0, 2);
        PhoneHost.waitUntil(() -> processing.finished, 60_000);

        // The counts 2, 0, 1 say two files finished and one was cancelled.
        assertEquals(app.getString(R.string.processing_report_summary, 2, 0, 1), processing.summaryView.getText().toString());
        // s0 was converted in full, 10 s, under the suffixed name.
        assertEquals(10.0, PhoneHost.probeSeconds(new File(MyApp.getOutputDirectory(1), "s0 (1).mp3")), 0.2);
        assertEquals(0, new File(MyApp.getOutputDirectory(1), "s0.mp3").length());
        assertTrue(new File(MyApp.getOutputDirectory(1), "s1.mp3").exists());
        assertFalse(new File(MyApp.getOutputDirectory(1), "s2.mp3").exists());
    }

    @Test
    public void aCancelWhileTheOutputIsFinishedKeepsIt() throws Exception {
        // ffmpeg is done and the service is tagging and moving the output when the file's cancel arrives
        final File out = PhoneHost.ffmpeg(new File(MyApp.getOutputDirectory(1), "done.mp3"), "sine=duration=1");
        // The process is built by hand in FINALIZING with an output that already exists, so the
        // cancel meets it without any ffmpeg run.
        final FFmpegProcess process = new FFmpegProcess();
        process.uuid = "done";
        process.outPath = out.getPath();
        process.status = FFmpegProcess.Status.FINALIZING;
        // The service is only created. The test sets the statics it reads directly instead of
        // running a conversion.
        service = Robolectric.buildService(ConvertService.class).create().get();
        // Marks this process as the one in progress, so that the cancel's ARG_PROCESS_ID, "done",
        // matches its uuid.
        ConvertService.running = true;
        ConvertService.currentProcess = process;
        service.onStartCommand(new Intent(app, ConvertService.class).setAction(ConvertService.ACTION_CANCEL_PROCESS)
                .putExtra(ConvertService.ARG_PROCESS_ID, "done"), 0, 1);
        // running and currentProcess are static and outlive this test, so they are reset right
        // after the cancel.
        ConvertService.running = false;
        ConvertService.currentProcess = null;
        // The cancel must not delete the finished output and must not change the process's status.
        assertTrue(out.exists());
        assertEquals(FFmpegProcess.Status.FINALIZING, process.status);
    }

    @Test
    public void carriesTheSourcesTagsToMp3() throws Exception {
        final File[] sources = {new File(media, "a.wav"), new File(media, "b.mp3"), new File(media, "c.ogg")};
        // Three containers are each tagged with their first letter, so a.wav gets Title a, Artist
        // a and Album a.
        for (File source : sources) {
            final String name = source.getName().substring(0, 1);
            PhoneHost.ffmpegWith(source, "-f", "lavfi", "-i", "sine=duration=4",
                    "-metadata", "title=Title " + name, "-metadata", "artist=Artist " + name, "-metadata", "album=Album " + name);
        }
        final ProcessingActivity processing = start(openSettings(sources));
        PhoneHost.waitUntil(() -> processing.finished, 60_000);
        for (File source : sources) {
            final String name = source.getName().substring(0, 1);
            // With csv=p=0, ffprobe prints the three tags joined by commas in the requested order.
            assertEquals("Title " + name + ",Artist " + name + ",Album " + name,
                    probe(new File(MyApp.getOutputDirectory(1), name + ".mp3"), "format_tags=title,artist,album"));
        }

        // a title typed in the output settings' tag editor lands in the output; the other tags stay
        final OutputSettingsActivity settings = openSettings(sources[2]);
        // The tag editor is started for a result. Its intent is taken from the queue and the
        // editor is launched from it by hand.
        settings.findViewById(R.id.btn_edit_tags).performClick();
        final EditTagsActivity editor = PhoneHost.launch(EditTagsActivity.class, PhoneHost.waitForStart(app, 5_000));
        ((TagInputView) editor.findViewById(R.id.input_title)).inputEditText.setText("Typed");
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
        // Robolectric does not pass results between screens. The editor's result code and intent
        // are therefore delivered to the settings screen here, against the request that screen
        // started.
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivityForResult().intent,
                shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        final ProcessingActivity typed = start(settings);
        PhoneHost.waitUntil(() -> typed.finished, 60_000);
        // c.mp3 exists from the first pass, so this output becomes c (1).mp3. Only the title
        // changes; artist and album still come from the source.
        assertEquals("Typed,Artist c,Album c", probe(new File(MyApp.getOutputDirectory(1), "c (1).mp3"), "format_tags=title,artist,album"));
    }

    @Test
    public void scalesTheSourcesCoverToTheCoverSize() throws Exception {
        // These inputs are made in the temp root, outside the media folder.
        final File raw = PhoneHost.ffmpeg(new File(tmp.getRoot(), "raw.flac"), "sine=duration=4");
        final File pic = PhoneHost.ffmpegWith(new File(tmp.getRoot(), "pic.png"), "-f", "lavfi", "-i", "color=red:s=1000x1000:d=1", "-frames:v", "1");
        // -map 0 -map 1 with -disposition:v attached_pic embeds the PNG as the file's cover, and
        // -c copy keeps both streams unchanged.
        final File song = PhoneHost.ffmpegWith(new File(media, "song.flac"), "-i", raw.getPath(), "-i", pic.getPath(), "-map", "0",
                "-map", "1", "-c", "copy", "-disposition:v", "attached_pic");
        final ProcessingActivity processing = start(openSettings(song));
        PhoneHost.waitUntil(() -> processing.finished, 60_000);
        // By default the 1000x1000 cover comes out as a 600x600 JPEG. Index 1 picks the second
        // stream line, the one the test expects to be the cover.
        assertEquals("mjpeg,600,600", probe(new File(MyApp.getOutputDirectory(1), "song.mp3"), "stream=codec_name,width,height").split("\n")[1]);

        // Settings -> Cover size -> Small
        PrefUtils.getPref().edit().putString(app.getString(R.string.auto_set_cover_size), "2").commit();
        final ProcessingActivity small = start(openSettings(song));
        PhoneHost.waitUntil(() -> small.finished, 60_000);
        // With the Small setting the same cover is scaled to 300x300. song.mp3 now exists, so this
        // output is song (1).mp3.
        assertEquals("mjpeg,300,300", probe(new File(MyApp.getOutputDirectory(1), "song (1).mp3"), "stream=codec_name,width,height").split("\n")[1]);
    }

    @Test
    public void picksSurviveTurningThePhoneWhileTheyLoad() throws Exception {
        final File song = PhoneHost.ffmpeg(new File(media, "song.wav"), "sine=duration=2");
        // Only create runs on the controller before recreate, so the picked file has not been read
        // yet when the screen is rebuilt.
        final ActivityController<ConvertMultiActivity> multi = Robolectric.buildActivity(ConvertMultiActivity.class,
                new Intent(app, ConvertMultiActivity.class).putExtra("batch_id", GalleryRepository.storeBatch(List.of(song.getPath()), false))).create();
        // the screen is recreated (the phone turns) before the picked files have been read
        multi.recreate();
        // multi.get() returns the recreated screen, which must still end up with the one picked
        // file in tasks.
        PhoneHost.waitUntil(() -> multi.get().tasks.size() == 1, 30_000);
    }

    /** The gallery's hand-over (a stored batch) -> the picked files screen -> Next. */
    private OutputSettingsActivity openSettings(final File... sources) throws Exception {
        final List<String> paths = new ArrayList<>();
        for (File source : sources) paths.add(source.getPath());
        // The second storeBatch argument is true only when more than one source is handed over.
        final ConvertMultiActivity multi = PhoneHost.launch(ConvertMultiActivity.class, new Intent(app, ConvertMultiActivity.class)
                .putExtra("batch_id", GalleryRepository.storeBatch(paths, sources.length > 1)));
        // Next is pressed only after every source has been read into tasks.
        PhoneHost.waitUntil(() -> multi.tasks.size() == sources.length, 30_000);
        multi.findViewById(R.id.button_next).performClick();
        // The Next click only records a started activity. The settings screen is built from that
        // intent here.
        final Intent next = PhoneHost.waitForStart(app, 5_000);
        final OutputSettingsActivity settings = PhoneHost.launch(OutputSettingsActivity.class, next);
        // Waits until the settings screen has loaded its presets, since pick and start work on
        // that screen next.
        PhoneHost.waitUntil(() -> !settings.presetCache.isEmpty(), 30_000);
        return settings;
    }

    /** Taps the row of a choice sheet the settings screen opened. */
    private static void pick(final OutputSettingsActivity settings, final String label) {
        // Idles first so that the sheet opened by the preceding click is attached under its tag.
        PhoneHost.idle();
        final DialogFragment sheet = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("ConverterSheetDialog");
        final ListView list = sheet.requireView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (label.equals(list.getAdapter().getItem(i))) {
                // getView builds a fresh row for position i and clicks it. This selects the item
                // only because the click handling sits on the row view itself.
                list.getAdapter().getView(i, null, list).performClick();
                PhoneHost.idle();
                return;
            }
        }
        // Fails the test with the label's name if the sheet does not list it.
        throw new AssertionError(label + " not offered");
    }

    /** Start -> the processing screen, which starts the convert service (run here as Android runs it). */
    private ProcessingActivity start(final OutputSettingsActivity settings) throws Exception {
        settings.findViewById(R.id.btn_start).performClick();
        final ProcessingActivity processing = PhoneHost.launch(ProcessingActivity.class, PhoneHost.waitForStart(app, 30_000));
        // Robolectric records startService without running it. The intent is taken here, and the
        // service is built from it and started with id 1, which runs the whole batch.
        final Intent intent = shadowOf(app).getNextStartedService();
        service = Robolectric.buildService(ConvertService.class, intent).create().get();
        service.onStartCommand(intent, 0, 1);
        return processing;
    }

    /** The source paths of one action the recent files screen lists, loaded as its loader loads them. */
    private List<String> recentPaths(final String type) throws Exception {
        final List<String> paths = new ArrayList<>();
        // Nothing manages this loader's lifecycle here, so the test registers a listener with id
        // 0, starts the loader and resets it by hand.
        final RecentFilesLoader loader = new RecentFilesLoader(app, null, -1, type);
        loader.registerListener(0, (l, files) -> files.forEach(file -> paths.add(file.path)));
        loader.startLoading();
        // Returns as soon as the first delivery adds paths. reset then stops the loader.
        PhoneHost.waitUntil(() -> !paths.isEmpty(), 10_000);
        loader.reset();
        return paths;
    }

    /**
     * With csv=p=0, ffprobe prints only the values, comma-separated, one line per stream or
     * section. The output is read to the end of the stream and trimmed.
     */
    private static String probe(final File file, final String entries) throws Exception {
        final Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", entries, "-of", "csv=p=0",
                file.getPath()).start();
        return new String(probe.getInputStream().readAllBytes()).trim();
    }
}
