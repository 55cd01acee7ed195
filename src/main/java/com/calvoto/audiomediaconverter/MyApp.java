package com.calvoto.audiomediaconverter;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import com.calvoto.audiomediaconverter.helper.GoogleMobileAdsConsentManager;
import com.calvoto.audiomediaconverter.helper.PrefUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The application. Holds the process-wide context, the chosen language and theme, the app's
 * folders and the main and background executors.
 */
public class MyApp extends Application {

    /**
     * Name of the app's folder inside a media directory or a chosen storage root.
     */
    public static final String APP_FOLDER_NAME = "Audio Media Converter";

    public static MyApp instance;

    /**
     * Language tag chosen by the user ("en", "pt-BR", ...); empty follows the system locale.
     */
    public static String language = "";

    /**
     * 1 forces light, 2 forces dark, any other value follows the system.
     */
    public static int themeMode;

    /**
     * Where outputs go when the user has not chosen another folder.
     */
    public static File defaultOutputDir = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), APP_FOLDER_NAME);

    /**
     * Where cover images saved by the user go.
     */
    public static File picturesDir = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), APP_FOLDER_NAME);

    public static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            final Thread thread = new Thread(() -> {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                runnable.run();
            }, "MyApp-background-" + count.getAndIncrement());
            thread.setDaemon(true);
            return thread;
        }
    };

    private static final ExecutorService backgroundExecutor = Executors.newCachedThreadPool(threadFactory);
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Context carrying the chosen language, rebuilt when the language changes.
     */
    private static Context localizedContext;
    private static String localizedLanguage;

    public GoogleMobileAdsConsentManager consentManager;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        PrefUtils.init();
        consentManager = new GoogleMobileAdsConsentManager(this);
    }

    /**
     * Returns base with its locale set to the given language tag; an empty tag returns base.
     */
    public static Context wrapContext(Context base, String languageTag) {
        if (base == null || TextUtils.isEmpty(languageTag)) return base;
        final Configuration configuration = new Configuration(base.getResources().getConfiguration());
        final Locale locale = Locale.forLanguageTag(languageTag);
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        return base.createConfigurationContext(configuration);
    }

    /**
     * The application's resources in the chosen language.
     */
    public static synchronized Resources getAppResources() {
        if (localizedContext == null || !TextUtils.equals(localizedLanguage, language)) {
            localizedLanguage = language;
            localizedContext = wrapContext(instance, language);
        }
        return localizedContext.getResources();
    }

    /**
     * The label of an option left on automatic selection.
     */
    public static String AUTO_SELECT_DEFAULT() {
        return "Auto Select (Default)";
    }

    /**
     * Private folder for temporary files (working copies, covers, previews); files inside it are
     * never listed as the user's media.
     */
    public static File getTempDir() {
        File dir = instance.getExternalCacheDir();
        if (dir == null) dir = instance.getCacheDir();
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    /**
     * Sub-folder name of an operation: 1 convert, 2 cut, 3 join; null for any other type.
     */
    public static String getTypeFolderName(int type) {
        switch (type) {
            case 1:
                return "Converter";
            case 2:
                return "Cutter";
            case 3:
                return "Joiner";
            default:
                return null;
        }
    }

    /**
     * The chosen output root joined with the operation's sub-folder, created if missing.
     */
    public static File getOutputDirectory(int type) {
        final File dir = getFolder(PrefUtils.getPreferenceOutPath(), getTypeFolderName(type));
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    /**
     * The app's folder inside the public media directory for an output format; under scoped
     * storage, outputs of that format are placed below it.
     */
    public static String getOutputFolder(String extension) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), APP_FOLDER_NAME).getAbsolutePath();
    }

    /**
     * base joined with sub, or base alone when sub is null.
     */
    public static File getFolder(String base, String sub) {
        return sub == null ? new File(base) : new File(base, sub);
    }

    /**
     * Every folder that may hold outputs of an operation: the current output folder, the media
     * folder and the output folders used before.
     */
    public static File[] getFolders(int type) {
        final String folderName = getTypeFolderName(type);
        final LinkedHashSet<String> paths = new LinkedHashSet<>();
        paths.add(getOutputDirectory(type).getAbsolutePath());
        paths.add(getFolder(getOutputFolder(null), folderName).getAbsolutePath());
        for (String legacyPath : PrefUtils.getLegacyOutPaths()) {
            if (!TextUtils.isEmpty(legacyPath)) {
                paths.add(getFolder(legacyPath, folderName).getAbsolutePath());
            }
        }
        final ArrayList<File> folders = new ArrayList<>();
        for (String path : paths) {
            folders.add(new File(path));
        }
        return folders.toArray(new File[0]);
    }

    /**
     * Runs on a background thread.
     */
    public static void runOnBackground(Runnable runnable) {
        backgroundExecutor.execute(runnable);
    }

    /**
     * Runs on the main thread: at once when called there, otherwise posted.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
