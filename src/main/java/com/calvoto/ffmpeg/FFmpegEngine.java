/*
 * Finds a runnable copy of a native media binary named libnative2.so, saves its absolute path in
 * the default shared preferences under NATIVE_PATH, runs commands with it and parses its log lines
 * into a Clip. getInstance builds the engine, and the constructor searches a list of library
 * directories through findNativeLibrary, which can test-run each candidate with testExecutable.
 * execute reads the stored path, puts it in front of the arguments and streams the process's error
 * output line by line to a ShellCallback on a ShellObserver thread. InfoParser is one such
 * callback: it fills the Clip set in its clip field from duration, video, audio and rotation
 * lines.
 */
package com.calvoto.ffmpeg;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.calvoto.ffmpeg.model.AudioChannel;
import com.calvoto.ffmpeg.model.Clip;
import com.calvoto.ffmpeg.model.Command;
import com.calvoto.ffmpeg.nativehelper.InfoGrabber;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.MiscUtils;
import unnamed.StringBuildingUtils;
import unnamed.ErrorUtils;

@SuppressWarnings("FieldCanBeLocal")
public class FFmpegEngine {

    public static final List<String> SUPPORTED_ABIS = Arrays.asList("armeabi-v7a", "arm64");

    /**
     * Thread that forwards each line it reads to an optional ShellCallback; execute sets its
     * reader, listener and callback before starting it.
     */
    public static class ShellObserver extends StreamGobbler implements StreamGobbler.OnLineListener {
        public ShellCallback callback;

        /**
         * A null callback drops the line, so the observer can run without anyone listening.
         */
        @Override
        public void onLine(String line) {
            if (callback != null)
                callback.onLine(line);
        }
    }

    /**
     * Default preferences of the application context; NATIVE_PATH is read from here on every
     * execute call, so the path can change after construction.
     */
    public final SharedPreferences preferences;

    /**
     * Shared engine; getInstance replaces it rather than mutating it.
     */
    public static FFmpegEngine instance;

    /**
     * Builds a new engine when none exists or when no binary path is stored yet, so a failed
     * search is retried on the next call; the search here never test-runs candidates.
     */
    public static FFmpegEngine getInstance(Context context) {
        if (instance == null ||
                TextUtils.isEmpty(getNativePath(PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())))) {
            instance = new FFmpegEngine(context, false);
        }
        return instance;
    }

    /**
     * Returns the first libnative2.so found, in list order, that exists and, when testExecutable
     * is true, passes a test run; returns null when no directory qualifies or the list is empty.
     */
    public static File findNativeLibrary(Context ctx, ArrayList<File> listNativeDirs, boolean testExecutable) {
        File ffmpegBinary = null;
        for (File fDir : listNativeDirs) {
            File ffNativeFile = new File(fDir, "libnative2.so");
            boolean canRun = ffNativeFile.exists();
            if (testExecutable)
                canRun = canRun && testExecutable(ctx, ffNativeFile.getAbsolutePath());
            if (canRun) {
                ffmpegBinary = ffNativeFile;
                ffNativeFile.getAbsolutePath();
                break;
            }
        }
        return ffmpegBinary;
    }

    /**
     * Test-runs the binary at testPath by copying it a small asset as input and stream-copying its
     * video into a new file; it counts as runnable when InfoGrabber can read the output.
     */
    public static boolean testExecutable(Context ctx, String testPath) {
        boolean canRun = false;
        int retryCnt = 0;
        final int retryMaxCnt = 3;
        // Locked on the class because every call shares the same input and output file names in
        // the same folder.
        synchronized (FFmpegEngine.class) {
            // The outer loop only goes round again when the exec or wait below throws; any other
            // pass returns or breaks on its first run, so at most three attempts are made.
            while (++retryCnt <= retryMaxCnt && !canRun) {
                File ffTestOriginalFile;
                File ffTestResultFile;
                // Falls back to the files directory itself when the test folder can't be created.
                File testDir = new File(ctx.getFilesDir(), "ffmpeg_test");
                FileUtils.mkdirs(testDir);
                if (!testDir.exists())
                    testDir = ctx.getFilesDir();
                ffTestOriginalFile = new File(testDir, "test_ffmpeg_in.mp4");
                ffTestResultFile = new File(testDir, "test_ffmpeg_out.mp4");
                // Old results are deleted first so a file left by an earlier run can't make the
                // test pass.
                FileUtils.deleteFile(ctx, ffTestOriginalFile.getAbsolutePath());
                FileUtils.deleteFile(ctx, ffTestResultFile.getAbsolutePath());
                long copyBeginTime = System.currentTimeMillis();
                int retrlimit = 0;
                // copyFile is tried up to three times. The counter only reaches retryMaxCnt after three
                // false results.
                while (!FileUtils.copyFile(ctx, "file:///android_asset/stffmpg.h", ffTestOriginalFile.getAbsolutePath()) &&
                        ++retrlimit < retryMaxCnt);
                // Equals retryMaxCnt only after three failed copies; a success on the third try
                // leaves it at 2 and the test goes ahead.
                if (retrlimit == retryMaxCnt) {
                    // ignore assets copy
                    canRun = true;
                    break;
                }
                try {
                    String testCommand = String.format("%1$s -y -hide_banner -i %2$s -c:v copy -an %3$s",
                            testPath, ffTestOriginalFile.getAbsolutePath(), ffTestResultFile.getAbsolutePath());
                    // The binary is made readable and executable before it is run, and this wait
                    // ensures chmod has finished.
                    Process loaderProc = Runtime.getRuntime().exec("chmod 555 " + testPath);
                    loaderProc.waitFor();
                    loaderProc.destroy();
                    loaderProc = Runtime.getRuntime().exec(testCommand);
                    int resultCode = loaderProc.waitFor();
                    FileUtils.deleteFile(ctx, ffTestOriginalFile.getAbsolutePath());
                    long copyEstimate = System.currentTimeMillis() - copyBeginTime;

                    // Success is judged by the output file alone: any non-null MediaInfo means the
                    // binary decoded and wrote the clip.
                    InfoGrabber.MediaInfo resultInfo = InfoGrabber.from(ffTestResultFile);
                    canRun = resultInfo != null;
                } catch (IOException | InterruptedException e) {
                    // An I/O failure or interrupt starts the next attempt, with both test files
                    // deleted again.
                    continue;
                }
                return canRun;
            }
        }
        return canRun;
    }


    /**
     * Returns an empty string, never null, when no path has been stored.
     */
    public static String getNativePath(SharedPreferences preferences) {
        return preferences.getString("NATIVE_PATH", "");
    }

    /**
     * Needs a stored path that exists on disk. On Android 10 (API 29) and later only a path ending
     * in libnative2.so counts, with no test run; on older versions such a path is accepted
     * directly, and any other existing path must pass testExecutable.
     */
    public static boolean isNativeLibraryReady(Context context) {
        String nativePath = getNativePath(PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()));
        if (!TextUtils.isEmpty(nativePath) && MiscUtils.fileExists(nativePath)) {
            boolean isRestrictedEnv = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
            boolean isInjurePath = nativePath.endsWith("libnative2.so");
            boolean isSafePath = !TextUtils.isEmpty(nativePath) && !isInjurePath;

            if (isRestrictedEnv)
                return isInjurePath;
            else if (isInjurePath)
                return true;
            else if (isSafePath)
                return testExecutable(context, nativePath);
            else
                return false;
        }
        return false;
    }

    /**
     * Searches for the binary unless the stored one is already usable and stores the path found;
     * testExecutable decides whether candidates are test-run or only checked for existence.
     */
    public FFmpegEngine(Context context, boolean testExecutable) {
        context = context.getApplicationContext();
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        String ffmpegBinary;

        // Keeps the first non-empty stored path that does not end in libnative2.so under
        // OLD_NATIVE_PATH, written once, since the key's presence blocks later writes.
        if (!TextUtils.isEmpty(getNativePath(preferences)) &&
                !preferences.contains("OLD_NATIVE_PATH")) {
            if (!TextUtils.isEmpty(getNativePath(preferences)) &&
                    !getNativePath(preferences).endsWith("libnative2.so")) {
                preferences.edit().putString("OLD_NATIVE_PATH",
                        getNativePath(preferences)).commit();
            }
        }

        // On an interrupted thread nothing is searched and ffmpegBinary stays null, so the stored
        // path is left untouched.
        if (Thread.currentThread().isInterrupted() ||
                !Thread.currentThread().isAlive()) {
            ffmpegBinary = null;
        } else {
            ffmpegBinary = getNativePath(PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()));

            // A ready path is kept as is and simply written back below.
            if (!isNativeLibraryReady(context)) {
                ApplicationInfo appInfo = context.getApplicationInfo();

                ArrayList<File> listNativeDirs = new ArrayList<>();
                // Only system apps add the directories from java.library.path, split on ':', to
                // the search.
                if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    String javaClassPath = System.getProperty("java.library.path");
                    if (!TextUtils.isEmpty(javaClassPath)) {
                        String[] availableDirs = javaClassPath.split(":");
                        if (availableDirs.length > 0) {
                            for (String path : availableDirs) {
                                listNativeDirs.add(new File(path));
                            }
                        }
                    }
                }
                if (!TextUtils.isEmpty(appInfo.nativeLibraryDir)) {
                    listNativeDirs.add(new File(appInfo.nativeLibraryDir));
                }
                // On platforms without this field the exception is swallowed and the arm64 and arm
                // folders are just not added.
                try {
                    // hidden field, read by reflection
                    String nativeLibraryRootDirStr = (String) ApplicationInfo.class.getField("nativeLibraryRootDir").get(appInfo);
                    if (!TextUtils.isEmpty(nativeLibraryRootDirStr)) {
                        listNativeDirs.add(new File(nativeLibraryRootDirStr, "arm64"));
                        listNativeDirs.add(new File(nativeLibraryRootDirStr, "arm"));
                    }
                } catch (IllegalAccessException | NoSuchFieldException nsfe) {

                }
                // The parent of the files directory is the app's data directory, so its lib folder
                // and the dataDir lib folder below may be the same path and get checked twice.
                File dataMainDir = null;
                if (context.getFilesDir() != null) {
                    dataMainDir = context.getFilesDir().getParentFile();
                }
                if (dataMainDir != null) {
                    listNativeDirs.add(new File(dataMainDir, "lib"));
                }
                if (!TextUtils.isEmpty(appInfo.dataDir)) {
                    listNativeDirs.add(new File(appInfo.dataDir, "lib"));
                }
                // Fixed system, vendor and product library folders come last, so app-owned copies
                // are preferred.
                listNativeDirs.add(new File("/system/lib64"));
                listNativeDirs.add(new File("/system/lib"));
                listNativeDirs.add(new File("/vendor/lib64"));
                listNativeDirs.add(new File("/vendor/lib"));
                listNativeDirs.add(new File("/product/lib64"));
                listNativeDirs.add(new File("/product/lib"));


                // First pass over the assembled list; if nothing is found the list is replaced by
                // directories taken from the class loader's error message.
                File ffNativeFile = findNativeLibrary(context, listNativeDirs, testExecutable);
                if (ffNativeFile == null) {
                    listNativeDirs.clear();

                    String nativeLibraryDirectoriesStr;
                    try {
                        // the failure message lists the class loader's native library directories
                        System.loadLibrary("libfakej.so");
                    } catch (Exception | UnsatisfiedLinkError linkError) {

                        nativeLibraryDirectoriesStr = linkError.getMessage();
                        // Group 1 is the key and group 2 the bracketed list. For
                        // "nativeLibraryDirectories=[/system/lib64, /vendor/lib64]" only group 2
                        // starts and ends with brackets, giving the two folders.
                        Pattern fetcher = Pattern.compile("(nativeLibraryDirectories\\s*=\\s*)(\\[[^]]+])", Pattern.MULTILINE);
                        Matcher nplMatcher = fetcher.matcher(nativeLibraryDirectoriesStr == null ? "" : nativeLibraryDirectoriesStr);
                        while (nplMatcher.find()) {
                            int cntr = 0;
                            // Walks every capturing group; groups that are not bracketed lists are
                            // skipped by the check below.
                            while (++cntr <= nplMatcher.groupCount()) {
                                String foundContent = nplMatcher.group(cntr);
                                if (foundContent != null &&
                                        foundContent.trim().startsWith("[") &&
                                        foundContent.trim().endsWith("]")) {
                                    // Strips the outer brackets, then splits on commas; blank
                                    // entries are dropped after trimming.
                                    String nextNatives = foundContent.trim().substring(1, foundContent.trim().length() - 1).trim();
                                    String[] nativeDirs = nextNatives.split(",");
                                    for (String currNative : nativeDirs) {
                                        if (currNative != null && !TextUtils.isEmpty(currNative.trim())) {
                                            currNative = currNative.trim();
                                            File nextNativeDir = new File(currNative);
                                            listNativeDirs.add(nextNativeDir);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Second pass over the parsed folders only; when the message had no list this
                    // gets an empty list and returns null.
                    ffNativeFile = findNativeLibrary(context, listNativeDirs, testExecutable);
                }

                // An empty string here means no binary was found, and the check below then leaves
                // any stored path in place.
                ffmpegBinary = ffNativeFile != null ?
                        ffNativeFile.getAbsolutePath() : "";

            }
        }

        // Committed synchronously so a following getInstance or execute sees the new path at once.
        if (!TextUtils.isEmpty(ffmpegBinary))
            preferences.edit().putString("NATIVE_PATH", ffmpegBinary).commit();
    }

    /**
     * Runs the stored binary with the command's arguments, waits for it and returns its exit code,
     * or 1 if the wait was interrupted; a null command or empty argument list logs an error and
     * returns 0.
     */
    public final int execute(Command commandChain, ShellCallback callback) throws IOException {
        int exitCode = 1;
        if (commandChain != null) {
            ArrayList<String> cmds = commandChain.getArguments();
            if (!cmds.isEmpty()) {

                // The binary path goes first unless the caller already put it there. Example:
                // ["-i", "a.mp4", "b.mp4"] becomes [path, "-y", "-i", "a.mp4", "b.mp4"].
                String testPath = getNativePath(preferences);
                if (!cmds.get(0).equals(testPath))
                    cmds.add(0, testPath);

                // "-y" is only inserted when absent anywhere in the list, and always at index 1,
                // right after the binary.
                if (!cmds.contains("-y"))
                    cmds.add(1, "-y");
                // Reapplies execute permission on each run; an interrupt only restores the
                // thread's interrupt flag and the command still runs.
                Process loaderProc = Runtime.getRuntime().exec("chmod 555 " + preferences.getString("NATIVE_PATH", ""));
                try {
                    loaderProc.waitFor();
                } catch (InterruptedException ie) {
                    Thread.currentThread().interrupt();
                }
                loaderProc.destroy();

                if (!cmds.isEmpty()) {
                    String[] commandArray = new String[cmds.size()];
                    StringBuilder commandBuilder = new StringBuilder();
                    // Copies each argument into the array and into a space-joined line, which ends
                    // with a trailing space.
                    for (int ccntr = 0; ccntr < cmds.size(); ccntr++) {
                        String cmdArg = String.format(Locale.US, "%s", cmds.get(ccntr));
                        commandArray[ccntr] = cmdArg;
                        commandBuilder.append(commandArray[ccntr]).append(' ');
                    }
                    String fullCommand = commandBuilder.toString().toUpperCase(Locale.ENGLISH);

                    // Arguments are passed as an array, so spaces inside a file name stay inside
                    // one argument.
                    ProcessBuilder processBuilder = new ProcessBuilder(commandArray);
                    if (callback != null)
                        callback.onLine(commandBuilder.toString());
                    Process shellProcess = processBuilder.start();
                    if (callback != null)
                        callback.onStart(shellProcess);
                    // Log lines are taken from the process's error stream; standard output is not
                    // read here.
                    InputStream inputStream = shellProcess.getErrorStream();
                    final ShellObserver stdoutObserver;
                    stdoutObserver = new ShellObserver();

                    // The observer is its own listener, so each line it reads reaches
                    // callback.onLine on the observer thread.
                    stdoutObserver.reader = null;
                    stdoutObserver.listener = null;
                    InputStreamReader streamReader = new InputStreamReader(inputStream);
                    stdoutObserver.reader = new BufferedReader(streamReader);
                    stdoutObserver.listener = stdoutObserver;
                    stdoutObserver.callback = callback;
                    stdoutObserver.start();

                    try {
                        // Blocks the calling thread until the process ends; on interrupt the
                        // process is killed, the reader thread interrupted and exitCode keeps its
                        // initial 1.
                        exitCode = shellProcess.waitFor();
                    } catch (InterruptedException ie) {
                        shellProcess.destroy();
                        try {
                            stdoutObserver.interrupt();
                        } catch (Throwable t) {
                            // ignored
                        }
                        ie.getMessage();
                    }
                    try {
                        long waitTime = System.currentTimeMillis();
                        // Waits at most 200 ms for the reader to finish, so trailing lines can
                        // still reach the callback after onExit.
                        stdoutObserver.join(200);
                        waitTime = System.currentTimeMillis() - waitTime;
                    } catch (InterruptedException ie) {
                    }
                    // Called after the process ends, also after an interrupted wait, with that
                    // wait's result.
                    if (callback != null)
                        callback.onExit(exitCode);
                } else {
                    ErrorUtils.logError("cmds list is empty");
                    return 0;
                }
            } else {
                ErrorUtils.logError("commandChain is null");
                return 0;
            }
        } else {
            ErrorUtils.logError("command is null");
            return 0;
        }
        return exitCode;
    }


    /**
     * Callback that turns log lines into fields of clip; clip must be set before the first line
     * arrives, since every line dereferences it.
     */
    public class InfoParser extends ShellCallback {

        public Clip clip;

        @Override
        public final void onLine(String line) {
            Clip clipInfo = clip;
            // Lines are lowercased and trimmed, so all patterns below use lowercase keys such as
            // "duration:" and "hz".
            String lineInTest = line.toLowerCase().trim();

            if (lineInTest.contains("duration:")) {
                String parseable = lineInTest.toLowerCase().trim();
                Matcher matcher;
                String retrievedDurtationLine;
                // The lookbehind leaves "duration:" out of the match, so the replace below
                // normally changes nothing; a failed match stores null as the text.
                if (!TextUtils.isEmpty(parseable) && parseable.contains("duration:")
                        && (matcher = Pattern.compile("(?<=duration:)[ ]*[\\d:.]*", Pattern.MULTILINE).matcher(parseable)).find()) {
                    retrievedDurtationLine = matcher.group(0).replace("duration:", "").trim();
                } else {
                    retrievedDurtationLine = null;
                }
                clipInfo.durationText = retrievedDurtationLine;
                // Hours, minutes and seconds are summed into milliseconds. Example: "00:01:30.50"
                // gives (0*3600 + 1*60 + 30.5) * 1000 = 90500.
                String[] hmsWords = (retrievedDurtationLine == null ? "" : retrievedDurtationLine).split(":");
                // Stays -1 when there are fewer than three fields or a field is not a number, so
                // duration becomes -1.
                double totalMillis = -1.0;
                if (hmsWords.length >= 3) {
                    try {
                        totalMillis = (Double.parseDouble(hmsWords[0]) * 60.0 * 60.0 + Double.parseDouble(hmsWords[1]) * 60.0
                                + Double.parseDouble(hmsWords[2])) * 1000.0;
                    } catch (NumberFormatException e) {
                        // duration stays unknown
                    }
                }
                clipInfo.duration = (long) totalMillis;
            } else if (lineInTest.contains(": video:")) {
                // video props: codec, resolution, bitrate, frame rate
                String videoProps;
                if (!TextUtils.isEmpty(lineInTest) && lineInTest.contains("video:") && lineInTest.length() >= 6) {
                    String declaredResolution = lineInTest.substring(lineInTest.indexOf("video:") + 6).trim();
                    // The codec is the first word of the first comma field. Example: "h264 (high),
                    // yuv420p, 1920x1080, 4000 kb/s, 30 fps" gives "h264", "1920x1080", "4000
                    // kb/s" and "30 fps".
                    String androidCodecName = declaredResolution.split(",")[0].trim().split(" ")[0].trim();
                    // Each side of the 'x' must start with a character other than '0' and hold at
                    // least two characters; without a match the resolution text is "null".
                    Matcher resolutionMatcher = Pattern.compile("(\\b[^0]\\d+x[^0]\\d+\\b)", Pattern.MULTILINE).matcher(declaredResolution);
                    String resolution = resolutionMatcher.find() ? resolutionMatcher.group(0).trim() : null;
                    Matcher bitrateMatcher = Pattern.compile("[ ]*[\\d.]*[ ]*(kb\\/s)", Pattern.MULTILINE).matcher(declaredResolution);
                    String bitrate = bitrateMatcher.find() ? bitrateMatcher.group(0).toLowerCase().trim() : null;
                    Matcher fpsMatcher = Pattern.compile("([ ]*[\\d.]*[ ]*)(fps)", Pattern.MULTILINE).matcher(declaredResolution);
                    // The four fields are read back by position below, so the combined string must
                    // keep the order codec, resolution, bitrate, frame rate.
                    videoProps = StringBuildingUtils.appendTwoStrings(",", fpsMatcher.find() ? fpsMatcher.group(0).toLowerCase().trim() : null,
                            new StringBuilder().append(androidCodecName).append(",").append(resolution).append(",").append(bitrate));
                } else {
                    videoProps = null;
                }
                // A missing value is written as the text "null", not as a Java null.
                if (videoProps != null) {
                    String[] parts = videoProps.split(",");
                    clipInfo.videoCodec = parts[0];
                    clipInfo.resolution = parts[1];
                    clipInfo.videoBitrate = parts[2];
                    clipInfo.frameRate = parts[3];
                }
            } else if (lineInTest.contains(": audio:")) {
                // audio props: codec, sample rate, channels, bitrate
                String audioProps;
                if (!TextUtils.isEmpty(lineInTest) && lineInTest.contains("audio:") && lineInTest.length() >= 6) {
                    String trimmedLine = lineInTest.trim();
                    String declaredAudio = trimmedLine.substring(trimmedLine.indexOf("audio:") + 6).trim();
                    // Example: "aac (lc), 44100 hz, stereo, fltp, 128 kb/s" yields codec "aac",
                    // sample rate "44100 hz", layout "stereo" and bitrate "128 kb/s".
                    String audioCodecName = declaredAudio.split(",")[0].trim().split(" ")[0].trim();
                    Matcher sampleRateMatcher = Pattern.compile("([ ]*[\\d.]*[ ]*)(hz)", Pattern.MULTILINE).matcher(declaredAudio);
                    String sampleRate = sampleRateMatcher.find() ? sampleRateMatcher.group(0).trim() : null;
                    // The layout is the text after the "hz," that precedes the next comma or '('
                    // so "5.1(side)" becomes "5.1".
                    Matcher layoutMatcher = Pattern.compile("hz\\s*,\\s*([^,(]+)", Pattern.MULTILINE).matcher(declaredAudio);
                    // Without a layout after the sample rate, the whole audio text is searched for
                    // "stereo", and anything else is taken as mono.
                    String channelLayout = layoutMatcher.find() ? layoutMatcher.group(1).trim() : (declaredAudio.toLowerCase().contains("stereo") ? "stereo" : "mono");
                    Matcher bitrateMatcher = Pattern.compile("([ ]*[\\d.]*[ ]*)(kb\\/s)", Pattern.MULTILINE).matcher(declaredAudio);
                    audioProps = StringBuildingUtils.appendTwoStrings(",", bitrateMatcher.find() ? bitrateMatcher.group(0).toLowerCase().trim() : null,
                            new StringBuilder().append(audioCodecName).append(",").append(sampleRate).append(",").append(channelLayout));
                } else {
                    audioProps = null;
                }
                // The fields are read by position: codec, sample rate, layout, then bitrate.
                if (audioProps != null) {
                    String[] parts = audioProps.split(",");
                    clipInfo.audioCodec = parts[0];
                    clipInfo.sampleRate = parts[1];
                    String channelText = parts[2];
                    // triggers AudioChannel class initialization
                    AudioChannel defaultChannel = AudioChannel.DEFAULT;
                    int channelCount;
                    // Maps layout names and counts to a channel number, such as "stereo" to 2,
                    // "5.1" to 6 and "7.1" to 8; unknown or empty layouts give 0.
                    if (!TextUtils.isEmpty(channelText)) {
                        String normalized = channelText.toLowerCase(Locale.ROOT).trim();
                        if (normalized.contains("stereo") || normalized.equals("2") || normalized.equals("2.0")) {
                            channelCount = 2;
                        } else if (normalized.contains("mono") || normalized.equals("1") || normalized.equals("1.0")) {
                            channelCount = 1;
                        } else if (normalized.equals("2.1") || normalized.equals("3") || normalized.equals("3.0")) {
                            channelCount = 3;
                        } else if (normalized.contains("quad") || normalized.equals("4") || normalized.equals("4.0")) {
                            channelCount = 4;
                        } else if (normalized.equals("5") || normalized.equals("5.0")) {
                            channelCount = 5;
                        } else if (normalized.equals("5.1") || normalized.equals("6") || normalized.equals("6.0")) {
                            channelCount = 6;
                        } else if (normalized.equals("7") || normalized.equals("7.0")) {
                            channelCount = 7;
                        } else if (normalized.equals("7.1") || normalized.equals("8") || normalized.equals("8.0")) {
                            channelCount = 8;
                        } else {
                            channelCount = 0;
                        }
                    } else {
                        channelCount = 0;
                    }
                    clipInfo.channels = channelCount;
                    clipInfo.audioBitrate = parts[3];
                }
            }
            // Checked on every line, including duration and stream lines, so a rotation tag
            // anywhere in the log is picked up.
            Matcher rotationMatcher = Pattern.compile("rotate[ ]*:[ ]*[\\d+-]*", Pattern.MULTILINE).matcher(lineInTest);
            if (rotationMatcher.find()) {
                // Spaces are removed before splitting, so "rotate : 90" becomes "rotate:90" and
                // the second part, 90, is parsed.
                String[] rotationParts = rotationMatcher.group(0).replaceAll(" ", "").trim().split(":");
                if (rotationParts.length >= 2) {
                    try {
                        // A sign-only or unparsable value such as "-" sets the rotation to 0.
                        clipInfo.rotation = Integer.parseInt(rotationParts[1].trim());
                    } catch (NumberFormatException e) {
                        clipInfo.rotation = 0;
                    }
                    int rotation = clipInfo.rotation;
                }
            }
        }

        /**
         * The parser only consumes lines; process start and exit are ignored.
         */
        @Override
        public final void onStart(Process stream) {

        }

        @Override
        public final void onExit(int exitCode) {
        }
    }


}
