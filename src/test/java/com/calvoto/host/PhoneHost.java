package com.calvoto.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvoto.audiomediaconverter.MyApp;
import com.calvoto.audiomediaconverter.activity.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's part of a run: installs the app's native libraries, registers the media provider over the phone's storage,
 * grants the permissions a user grants, starts the app from its launcher and follows each screen it opens, saving a
 * PNG of each and printing its class and visible texts. Run it with
 * {@code mvn test -Dtest=PhoneHost -Dmedia=<folder with audio> [-Dscreens=<folder for PNGs>] [-Dseconds=N] [-Dtaps=SKIP,ALLOW]}.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneHost {

    /**
     * What Android does when it installs the APK and the user grants what the app asks for; media is a folder off the
     * phone's storage whose files the media provider lists too (tests keep their files in one), or null.
     */
    public static Application install(final File media) {
        final Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().nativeLibraryDir = new File(System.getProperty("native.dir", "target/native")).getAbsolutePath();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MediaStoreStandIn.setFolder(media);
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_MEDIA_AUDIO,
                android.Manifest.permission.READ_MEDIA_VIDEO, android.Manifest.permission.POST_NOTIFICATIONS,
                android.Manifest.permission.RECORD_AUDIO);
        // the phone's player plays any file: Robolectric's needs each one's length
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(durationMillis(app, source), 0));
        // the public folders (Music, Pictures...) lie on the phone's storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        registerStorageDocuments(app);
        // each run of the app is a fresh process on a phone; Robolectric keeps the app's classes from the test before,
        // so the public folders MyApp worked out when it was loaded are worked out again for this run's storage
        MyApp.defaultOutputDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), MyApp.APP_FOLDER_NAME);
        MyApp.picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), MyApp.APP_FOLDER_NAME);
        return app;
    }

    static int durationMillis(final Application app, final DataSource source) {
        try {
            final java.lang.reflect.Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            String path = String.valueOf(field.get(source));
            if (path.startsWith("content:")) {
                try (Cursor c = app.getContentResolver().query(Uri.parse(path), new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                    path = c != null && c.moveToFirst() ? c.getString(0) : path;
                }
            } else if (path.startsWith("file:")) {
                path = Uri.parse(path).getPath();
            }
            final Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", path).start();
            final String out = new String(probe.getInputStream().readAllBytes()).trim();
            return probe.waitFor() == 0 && !out.isEmpty() ? (int) (Double.parseDouble(out) * 1000) : -1;
        } catch (Exception e) {
            return -1;
        }
    }

    /** Runs the main looper (and lets the app's background threads work) until an activity is started or time is up. */
    public static Intent waitForStart(final Application app, final long millis) throws InterruptedException {
        final long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            final Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    /** Makes a test file with ffmpeg from a lavfi source, e.g. "sine=frequency=440:duration=3". */
    public static File ffmpeg(final File out, final String source) throws Exception {
        return ffmpegWith(out, "-f", "lavfi", "-i", source);
    }

    /** Makes a test file with ffmpeg from the given inputs and options. */
    public static File ffmpegWith(final File out, final String... args) throws Exception {
        final List<String> command = new ArrayList<>(List.of("ffmpeg", "-v", "error", "-y"));
        command.addAll(List.of(args));
        command.add(out.getPath());
        if (new ProcessBuilder(command).inheritIO().start().waitFor() != 0) throw new IOException("ffmpeg failed for " + out);
        return out;
    }

    /** The duration in seconds ffprobe reads from a file. */
    public static double probeSeconds(final File file) throws Exception {
        final Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0",
                file.getPath()).start();
        return Double.parseDouble(new String(probe.getInputStream().readAllBytes()).trim());
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper while the app's threads work until the condition holds; fails on timeout. */
    public static void waitUntil(final java.util.function.BooleanSupplier done, final long millis) throws InterruptedException {
        final long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            idle();
            Thread.sleep(50);
        }
    }

    /** As {@link #process}; returns the new file in outDir. */
    public static File convert(final Application app, final Intent settings, final File outDir) throws Exception {
        final List<String> before = outDir.exists() ? java.util.Arrays.asList(outDir.list()) : new ArrayList<>();
        process(app, settings);
        for (File file : outDir.listFiles()) {
            if (!before.contains(file.getName())) return file;
        }
        throw new AssertionError("no new file in " + outDir);
    }

    /**
     * Output settings (as the editing screen opened them) -> Start -> the processing screen -> the convert service,
     * as Android starts it; returns the processing screen once it reports the batch finished.
     */
    public static com.calvoto.audiomediaconverter.activity.ProcessingActivity process(final Application app, final Intent settings)
            throws Exception {
        final Activity output = launch(Class.forName(settings.getComponent().getClassName()).asSubclass(Activity.class), settings);
        output.findViewById(com.calvoto.audiomediaconverter.R.id.btn_start).performClick();
        final Intent processing = waitForStart(app, 10_000);
        final com.calvoto.audiomediaconverter.activity.ProcessingActivity screen =
                launch(com.calvoto.audiomediaconverter.activity.ProcessingActivity.class, processing);
        final Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildService(com.calvoto.audiomediaconverter.ConvertService.class, service).create().get()
                .onStartCommand(service, 0, 1);
        waitUntil(() -> screen.finished, 120_000);
        return screen;
    }

    @Test
    public void run() throws Exception {
        final Application app = install(null);
        // the user's files are on the phone's storage: the given folder appears there as Music/<its name>
        final File media = new File(System.getProperty("media", "target/media")).getAbsoluteFile();
        final File onPhone = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), media.getName());
        onPhone.getParentFile().mkdirs();
        java.nio.file.Files.createSymbolicLink(onPhone.toPath(), media.toPath());
        final File screens = new File(System.getProperty("screens", "target/screens"));
        final long millis = Long.getLong("seconds", 15) * 1000;
        // the user's taps, in order, by a button's text (-Dtaps=SKIP,ALLOW); a permission is granted when the app asks
        final List<String> taps = new ArrayList<>(List.of(System.getProperty("taps", "").split(",")));
        taps.removeIf(String::isEmpty);
        shadowOf(app).denyPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        Activity activity = launch(LauncherActivity.class, null);
        for (int step = 0; step < 10; step++) {
            show(activity, screens, step);
            if (!taps.isEmpty() && tap(activity.getWindow().getDecorView(), taps.get(0))) {
                System.out.println("tapped " + taps.remove(0));
                final ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
                if (asked != null) {
                    shadowOf(app).getNextStartedActivity(); // the system's permission dialog, answered here
                    shadowOf(app).grantPermissions(asked.requestedPermissions);
                    final int[] granted = new int[asked.requestedPermissions.length];
                    activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
                }
            }
            final Intent next = waitForStart(app, millis);
            if (next == null) break;
            if (next.getComponent() == null) {
                System.out.println("asked another app: " + next);
                break;
            }
            activity = launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        }
    }

    static boolean tap(final View view, final String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && view.isClickable() && ((TextView) view).getText().toString().equalsIgnoreCase(text)) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (tap(group.getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Starts a screen the way Android does: one that finishes in onCreate is not started. */
    public static <T extends Activity> T launch(final Class<T> type, final Intent intent) {
        final ActivityController<T> controller = Robolectric.buildActivity(type, intent).create();
        if (!controller.get().isFinishing()) controller.start().postCreate(null).resume().visible();
        return controller.get();
    }

    static void show(final Activity activity, final File screens, final int step) throws IOException {
        shadowOf(Looper.getMainLooper()).idle();
        final View root = activity.getWindow().getDecorView();
        final List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("screen " + step + ": " + activity.getClass().getName() + " " + texts);
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            screens.mkdirs();
            final Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File(screens, step + "-" + activity.getClass().getSimpleName() + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    static void collectTexts(final View view, final List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }

    /** The phone's storage documents provider, the one the system's folder picker hands trees of. */
    static void registerStorageDocuments(final Application app) {
        final android.content.pm.ProviderInfo info = new android.content.pm.ProviderInfo();
        info.authority = StorageDocumentsStandIn.AUTHORITY;
        info.packageName = "com.android.externalstorage";
        info.name = "com.android.externalstorage.ExternalStorageProvider";
        info.exported = true;
        info.grantUriPermissions = true;
        info.readPermission = android.Manifest.permission.MANAGE_DOCUMENTS;
        info.writePermission = android.Manifest.permission.MANAGE_DOCUMENTS;
        Robolectric.buildContentProvider(StorageDocumentsStandIn.class).create(info);
        shadowOf(app.getPackageManager()).addOrUpdateProvider(info);
        shadowOf(app.getPackageManager()).addIntentFilterForProvider(new android.content.ComponentName(info.packageName, info.name),
                new android.content.IntentFilter(android.provider.DocumentsContract.PROVIDER_INTERFACE));
    }
}
