/*
 * Checks the app's start path under Robolectric. The launcher finds the native engine and
 * test-runs it, then routes through the intro and the notification permission screen to the main
 * screen; when the engine is missing, it shows a retry dialog instead. Each screen is launched by
 * hand from the intent the previous one started, through PhoneHost.waitForStart and
 * PhoneHost.launch. A third test drives FFmpegEngine.execute and InfoGrabber directly. The static
 * ffmpeg, ffprobe and viewWithText helpers build inputs, read outputs and find views by their
 * text.
 */
package com.calvoto.audiomediaconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.calvoto.audiomediaconverter.activity.GrantNotificationPermissionActivity;
import com.calvoto.audiomediaconverter.activity.LauncherActivity;
import com.calvoto.audiomediaconverter.activity.MainActivity;
import com.calvoto.audiomediaconverter.activity.MyAppIntroActivity;
import com.calvoto.ffmpeg.FFmpegEngine;
import com.calvoto.ffmpeg.ShellCallback;
import com.calvoto.ffmpeg.model.Command;
import com.calvoto.ffmpeg.nativehelper.InfoGrabber;
import com.calvoto.host.PhoneHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's start (launcher, engine init, intro, notification permission, main) and the engine
 * rules it rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void firstStartGoesThroughIntroAndPermissionToMainAndLaterStartsGoStraightToMain() throws Exception {
        final Application app = PhoneHost.install(tmp.newFolder("media"));
        // Denying POST_NOTIFICATIONS makes the start pass through the permission screen after the
        // intro.
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);

        PhoneHost.launch(LauncherActivity.class, null);
        // The long wait covers the launcher's engine init, which includes a test conversion.
        final Intent intro = PhoneHost.waitForStart(app, 60000);
        assertEquals(MyAppIntroActivity.class.getName(), intro.getComponent().getClassName());
        // the engine was found where the phone installs it and passed its test run on the asset
        final File engine = new File(app.getApplicationInfo().nativeLibraryDir, "libnative2.so");
        // The engine path saved in the default preferences must be the library inside
        // nativeLibraryDir.
        assertEquals(engine.getAbsolutePath(), FFmpegEngine.getNativePath(PreferenceManager.getDefaultSharedPreferences(app)));
        // The test run on the asset must have left a non-empty output file.
        assertTrue(new File(app.getFilesDir(), "ffmpeg_test/test_ffmpeg_out.mp4").length() > 0);

        final Activity introScreen = PhoneHost.launch(MyAppIntroActivity.class, intro);
        final View introRoot = introScreen.getWindow().getDecorView();
        assertNotNull(viewWithText(introRoot, app.getString(R.string.intro_convert_title)));
        // The intro's skip button is found by its label and clicked.
        viewWithText(introRoot, "SKIP").performClick();
        final Intent grant = PhoneHost.waitForStart(app, 1000);
        assertEquals(GrantNotificationPermissionActivity.class.getName(), grant.getComponent().getClassName());

        final Activity grantScreen = PhoneHost.launch(GrantNotificationPermissionActivity.class, grant);
        // Allow issues the permission request, which Robolectric records instead of showing a
        // dialog.
        grantScreen.findViewById(R.id.button_allow).performClick();
        // the user allows it in the system's dialog
        final ShadowActivity.PermissionsRequest request = shadowOf(grantScreen).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.POST_NOTIFICATIONS), Arrays.asList(request.requestedPermissions));
        // The permission is granted in the shadow before the result is delivered, so any
        // permission check made inside the callback sees it granted.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        grantScreen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        final Intent main = PhoneHost.waitForStart(app, 1000);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        final Activity mainScreen = PhoneHost.launch(MainActivity.class, main);
        // The main screen must show the convert action.
        assertEquals(View.VISIBLE, mainScreen.findViewById(R.id.action_convert).getVisibility());

        // a later start: intro seen, permission granted, engine ready
        PhoneHost.launch(LauncherActivity.class, null);
        // In this run the intro has been seen and the permission granted, so the launcher goes
        // straight to main, within 15 s.
        assertEquals(MainActivity.class.getName(), PhoneHost.waitForStart(app, 15000).getComponent().getClassName());
    }

    @Test
    public void withoutTheEngineTheLauncherOffersRetryAndRetryRoutesOnOnceItIsThere() throws Exception {
        final Application app = PhoneHost.install(tmp.newFolder("media"));
        final String nativeDir = app.getApplicationInfo().nativeLibraryDir;
        // An empty folder as nativeLibraryDir hides the engine from the launcher. The real path is
        // kept so it can be restored.
        app.getApplicationInfo().nativeLibraryDir = tmp.newFolder("lib").getAbsolutePath();

        PhoneHost.launch(LauncherActivity.class, null);
        AlertDialog dialog = null;
        // Polls up to 600 times, 50 ms apart (about 30 s), idling the main looper each time so the
        // dialog gets shown.
        for (int i = 0; i < 600 && dialog == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            Thread.sleep(50);
        }
        assertNotNull(dialog);
        assertEquals(app.getString(R.string.error_native_lib_again),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // No screen may be started while the engine is missing.
        assertNull(shadowOf(app).getNextStartedActivity());

        app.getApplicationInfo().nativeLibraryDir = nativeDir;
        // With the library path restored, the retry button runs the init again and the route goes
        // on to the intro.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(MyAppIntroActivity.class.getName(), PhoneHost.waitForStart(app, 60000).getComponent().getClassName());
    }

    @Test
    public void engineConvertsWithProgressAndInfoGrabberReadsWavAndMp3() throws Exception {
        final Application app = PhoneHost.install(tmp.newFolder("media"));
        // The engine is built directly here, without the launcher.
        final FFmpegEngine engine = new FFmpegEngine(app, true);
        final File wav = new File(tmp.getRoot(), "in.wav");
        // A 20 s stereo 44.1 kHz WAV gives known values to check InfoGrabber against.
        ffmpeg("-f", "lavfi", "-i", "sine=frequency=440:duration=20", "-ac", "2", "-ar", "44100", wav.getPath());

        final InfoGrabber.MediaInfo wavInfo = InfoGrabber.from(wav);
        assertEquals(20.0, wavInfo.getDurationInSeconds(), 0.1);
        assertEquals("pcm_s16le", wavInfo.getAudioCodecName());
        assertEquals(2, wavInfo.getAudioChannels());
        assertEquals(44100, wavInfo.getAudioSampleRate());

        final File mp3 = new File(tmp.getRoot(), "out.mp3");
        // Converting to mono, 22050 Hz and 64 kb/s makes the channel count and sample rate read
        // back from the MP3 differ from the WAV's.
        final Command.Builder builder = new Command.Builder();
        builder.addOptionWithValue("-i", wav.getAbsolutePath());
        builder.addOptionWithValue("-ac", "1");
        builder.addOptionWithValue("-ar", "22050");
        builder.addOptionWithValue("-b:a", "64k");
        builder.addValue(mp3.getAbsolutePath());
        final List<String> lines = new ArrayList<>();
        // A one-element array lets the anonymous callback store the exit code.
        final int[] exit = {-1};
        final int code = engine.execute(builder.build(), new ShellCallback() {
            @Override
            public void onOutput(String line) {
                lines.add(line);
            }

            @Override
            public void onComplete(int exitCode) {
                exit[0] = exitCode;
            }
        });
        // Both the returned code and the code passed to onComplete must be 0.
        assertEquals(0, code);
        assertEquals(0, exit[0]);
        // At least one output line must be a progress line containing time=.
        assertTrue(lines.stream().anyMatch(l -> l.contains("time=")));
        assertEquals("mp3", ffprobe(mp3, "stream=codec_name"));

        final InfoGrabber.MediaInfo mp3Info = InfoGrabber.from(mp3);
        assertEquals(20.0, mp3Info.getDurationInSeconds(), 0.2);
        assertEquals("mp3", mp3Info.getAudioCodecName());
        assertEquals(1, mp3Info.getAudioChannels());
        assertEquals(22050, mp3Info.getAudioSampleRate());
        // not a media file
        assertNull(InfoGrabber.from(new File(app.getFilesDir(), "missing.mp3")));
    }

    /**
     * Runs ffmpeg with -y so existing outputs are overwritten, and -v error to keep the log short.
     * inheritIO sends its output to the test log, and any non-zero exit fails the test.
     */
    static void ffmpeg(String... args) throws Exception {
        final List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-y"));
        command.addAll(Arrays.asList(args));
        assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
    }

    /**
     * Reads ffprobe's values-only csv output to the end of the stream, then waits for the process
     * to exit.
     */
    static String ffprobe(File file, String entries) throws Exception {
        final Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", entries, "-of", "csv=p=0",
                file.getPath()).start();
        final String out = new String(probe.getInputStream().readAllBytes()).trim();
        probe.waitFor();
        return out;
    }

    /**
     * A depth-first search that returns the first TextView whose text equals the string, or null
     * if none does. contentEquals compares against any CharSequence, styled text included.
     */
    static View viewWithText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                final View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
