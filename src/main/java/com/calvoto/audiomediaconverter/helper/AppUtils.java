/*
 * Provides static helpers that the app's screens share. They build VIEW, SEND and settings
 * intents, turn file paths into content URIs with a MIME type, format durations, bitrates, numbers
 * and storage paths for display, and register finished files with MediaStore. buildOpenIntent,
 * buildShareIntent, shareFiles and createSendIntent all pass their paths through toContentUri, so
 * a change there affects opening and sharing at once. The only mutable static field is lastToast,
 * guarded by the class lock. putBatchExtra and getUrisFromIntent work as a pair: paths stored in
 * GalleryRepository travel as the batch_id extra and are read back as URIs.
 */
package com.calvoto.audiomediaconverter.helper;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.app.ShareCompat;
import androidx.core.graphics.Insets;
import androidx.core.text.BidiFormatter;
import androidx.core.text.TextDirectionHeuristicsCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.Fragment;

import com.calvoto.audiomediaconverter.ConvertService;
import com.calvoto.audiomediaconverter.Interface.EdgeToEdgeConfig;
import com.calvoto.audiomediaconverter.MyApp;
import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.activity.PermissionsRequestActivity;
import com.calvoto.audiomediaconverter.activity.ProcessingActivity;
import com.calvoto.audiomediaconverter.helper.repository.GalleryRepository;
import com.calvoto.audiomediaconverter.mediabrowse.BrowseMediaActivity;
import com.calvoto.ffmpeg.model.FFmpegProcess;
import com.calvoto.ffmpeg.nativehelper.InfoGrabber;
import com.ipaulpro.afilechooser.utils.AndroidVersions;
import com.ipaulpro.afilechooser.utils.DirectoryRepository;
import com.ipaulpro.afilechooser.utils.FileUtils;
import com.ipaulpro.afilechooser.utils.MimeUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import unnamed.CommonUtils2;
import unnamed.MiscUtils;
import unnamed.StringBuildingUtils;

/**
 * Holds only static members; the nested BooleanRunnable and DurationFormat types exist to feed
 * waitUntil and formatDuration.
 */
public abstract class AppUtils {

    /**
     * Builds a VIEW intent for the given URI string.
     */
    public static Intent buildViewIntent(Context context, String filePath) {
        // A null context yields null instead of an intent, which startViewActivity reports as
        // failure. The string is parsed as given, so a plain file path becomes a URI without a
        // scheme.
        if (context == null) return null;
        Uri uri = Uri.parse(filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // FLAG_ACTIVITY_NEW_DOCUMENT opens the target in its own recents entry instead of inside
        // this app's task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        return intent;
    }

    /**
     * Opens the given URI with a VIEW intent; returns false if it cannot be started.
     */
    public static boolean startViewActivity(Context context, String path) {
        Intent intent = buildViewIntent(context, path);
        if (intent == null) return false;
        // Only a missing handler is caught; any other exception from startActivity reaches the
        // caller.
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * Builds a VIEW intent for a file with its detected MIME type, falling back to any type.
     */
    public static Intent buildOpenIntent(Context context, String path) {
        // Turning null into an empty string lets the MIME detection below run without its own null
        // check.
        if (path == null) path = "";
        Uri uri = toContentUri(context, path);
        // getMimeType may open and probe the file with InfoGrabber, so this call can read from
        // storage.
        String mimeType = getMimeType(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType);
        // If no installed app accepts the detected type, the wildcard type lets the system offer
        // every viewer instead of failing to resolve.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent.setDataAndType(uri, "*/*");
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        // The read grant lets the receiving app open a content URI it has no permission of its own
        // for.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * Shared by every showToastMessage call and only written while the class lock is held there.
     */
    public static Toast lastToast = null;

    public static void showToastMessage(Context context, String message, boolean isCenter) {
        // The class lock makes cancelling the previous toast and replacing it one step, so the
        // newest message always hides any earlier one still on screen.
        synchronized (AppUtils.class) {
            if (lastToast != null) lastToast.cancel();
            lastToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            if (isCenter) lastToast.setGravity(Gravity.CENTER, 0, 0);
            lastToast.show();
        }
    }

    public static void showToast(Context context, int message) {
        // This overload always centres the toast.
        showToastMessage(context, context.getString(message), true);
    }

    public static void showToast(Context context, int resId, boolean isCenter) {
        showToastMessage(context, context.getString(resId), isCenter);
    }

    public static String getDefaultLabel() {
        // Reads through the application instance, so no caller context is needed; MyApp.instance
        // must already be set.
        return MyApp.instance.getString(R.string.str_auto_select);
    }

    /**
     * Example: 16 dp at a density of 2.0 gives 32.0, rounded to 32 px; fractional results round to
     * the nearest pixel.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                context.getResources().getDisplayMetrics()
        ));
    }

    public static int getThemeColor(Context context, int attr) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attr, typedValue, true);

        // An attribute that points at a colour resource sets resourceId, and the colour is loaded
        // from it. A colour stored inline in the theme leaves resourceId at 0, and data already
        // holds the ARGB value.
        if (typedValue.resourceId != 0) {
            return context.getColor(typedValue.resourceId);
        }
        return typedValue.data;
    }

    public static String wrapForBidi(String text) {
        // FIRSTSTRONG_LTR takes the direction from the first strongly directional character, or
        // left-to-right if none, and wraps the text so it does not reorder the text around it.
        return BidiFormatter.getInstance().unicodeWrap(text, TextDirectionHeuristicsCompat.FIRSTSTRONG_LTR);
    }

    public static String formatPathBreadcrumb(String path) {
        // Backslashes become slashes, and the split collapses runs of slashes, so
        // "/storage//Music\\x" yields storage, Music and x. The empty piece before the leading
        // slash is skipped in the loop.
        String normalized = path.replace('\\', '/').trim();
        String[] parts = normalized.split("/+");

        ArrayList<String> segments = new ArrayList<>();
        for (String p : parts) {
            if (TextUtils.isEmpty(p)) continue;
            // isolate each segment so mixed-direction names render correctly
            segments.add("\u2068" + p + "\u2069");
        }

        // For that example the three isolated names are joined by " › "; an input made only of
        // slashes gives an empty string.
        return TextUtils.join(" › ", segments);
    }

    public static String getDisplayPath(Context context, String path) {
        // An empty path or a missing context is returned unchanged, without breadcrumb formatting.
        if (TextUtils.isEmpty(path) || context == null) return path;

        if (!path.endsWith("/")) path = path + "/";

        // An empty volume root means the path is on no known volume, and the slash-terminated path
        // is returned without breadcrumbs.
        String volumePath = FileUtils.getVolumeRoot(path);
        if (TextUtils.isEmpty(volumePath)) return path;

        String volumeName;
        // Comparing File paths ignores a trailing slash difference. The primary volume gets a
        // fixed localized label, while other volumes use DirectoryRepository's description.
        if (new File(volumePath).getPath().equals(Environment.getExternalStorageDirectory().getPath())) {
            volumeName = context.getString(R.string.str_primary);
        } else {
            volumeName = DirectoryRepository.getVolumeDescription(context, volumePath);
        }

        // replaceFirst reads volumePath as a regular expression; the slash left at the front of
        // the remainder is removed next.
        String pathWithoutVolume = path.replaceFirst(volumePath, "");
        if (pathWithoutVolume.startsWith("/")) pathWithoutVolume = pathWithoutVolume.substring(1);

        String result;
        if (!TextUtils.isEmpty(volumeName)) {
            // Example: if the root is the external storage directory, "<root>/Music/" becomes
            // "/<primary label>/Music/". With no volume name, the real volume path is kept in
            // front instead.
            result = "/" + volumeName + "/" + pathWithoutVolume;
        } else {
            result = new File(volumePath, pathWithoutVolume).getPath();
        }

        // A result ending in a slash, as in the example above, goes through dropSuffix before
        // being split into breadcrumbs.
        if (result.endsWith("/")) result = CommonUtils2.dropSuffix(1, 0, result);

        return formatPathBreadcrumb(result);
    }

    /**
     * A number given as text without its trailing zeros: "192.00" gives "192", "2.50" gives
     * "2.5".
     */
    public static String formatNumber(String number) {
        // Text without a decimal point is left alone, which keeps "100" from losing its zeros;
        // null also passes through.
        if (number == null || !number.contains(".")) return number;
        return number.replaceAll("\\.?0*$", "");
    }

    /**
     * The label shown for an option value; the automatic choice is shown localized.
     */
    public static String formatLabel(String value) {
        // Any value other than the sentinel that isAutoSelect matches is shown exactly as stored.
        return isAutoSelect(value) ? getDefaultLabel() : value;
    }

    /**
     * True for an unset option value: empty, or left on automatic selection.
     */
    public static boolean isEmptyValue(String value) {
        // TextUtils.isEmpty treats both null and "" as empty.
        return TextUtils.isEmpty(value) || isAutoSelect(value);
    }

    /**
     * A time in milliseconds formatted with a SimpleDateFormat pattern, read as a duration (UTC),
     * e.g. "HH:mm:ss.SS" for an ffmpeg position.
     */
    public static String formatTime(Locale locale, String pattern, long timeMs) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, locale);
        // UTC keeps the device's zone offset out of the result, so 3723000 ms with "HH:mm:ss"
        // reads "01:02:03" everywhere.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(timeMs));
    }

    public static String formatNumber(double num) {
        // Three decimals are printed, then trailing zeros and a bare point are stripped: 2.5 gives
        // "2.500" and then "2.5", and 192.0 gives "192". Locale.US ensures the separator is the
        // dot the regex expects.
        return String.format(Locale.US, "%.3f", num).replaceAll("\\.?0*$", "");
    }

    public static Intent buildShareIntent(Context context, String path) {
        // A null or empty path, or no context, gives null.
        if (TextUtils.isEmpty(path) || context == null) return null;

        // The path may be a content or file URI string; FileUtils.getPath resolves it to a
        // filesystem path so the MIME type can be found.
        String realPath = FileUtils.getPath(context, Uri.parse(path));
        String mime = getMimeType(realPath);

        if (mime != null && mime.startsWith("audio")) {
            return createSendIntent(context, toContentUri(context, realPath), "audio");
        } else if (mime != null && mime.startsWith("video")) {
            return createSendIntent(context, toContentUri(context, realPath), "video");
        } else if (mime != null && mime.startsWith("image")) {
            return createSendIntent(context, toContentUri(context, realPath), "image");
        } else {
            return createSendIntent(context, toContentUri(context, realPath), null);
        }
    }

    public static void shareFiles(Activity activity, String type, String... filePaths) {
        // Nothing happens without an activity or paths. Empty entries are dropped, and if none
        // remain no chooser is shown.
        if (activity == null || filePaths == null || filePaths.length == 0) return;

        List<Uri> uriList = new ArrayList<>(filePaths.length);
        for (String path : filePaths) {
            if (!TextUtils.isEmpty(path)) uriList.add(toContentUri(activity, path));
        }

        Uri[] arr = uriList.toArray(new Uri[0]);
        if (arr.length == 0) return;

        Intent intent;
        // One file uses a plain ACTION_SEND; two or more go through ShareCompat, which puts every
        // stream into a single multi-item share.
        if (arr.length == 1) {
            intent = createSendIntent(activity, arr[0], type);
        } else {
            ShareCompat.IntentBuilder sb = new ShareCompat.IntentBuilder(activity);
            for (Uri uri : arr) {
                if (uri != null) {
                    // Each URI is normalised through toContentUri again. Content URIs come back
                    // unchanged.
                    Uri contentUri = toContentUri(activity, uri.toString());
                    sb.addStream(contentUri);
                }
            }

            if (type == null) type = "";
            String types = "*/*";
            if (type.startsWith("image")) types = "image/*";
            else if (type.startsWith("audio")) types = "audio/*";
            else if (type.startsWith("video")) types = "video/*";

            sb.setType(types);
            intent = sb.getIntent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        try {
            // The chooser title and the error toast both use plural resources keyed on the number
            // of files actually shared.
            activity.startActivity(Intent.createChooser(
                    intent,
                    activity.getResources().getQuantityString(R.plurals.str_send, arr.length, arr.length)
            ));
        } catch (Exception e) {
            showToastMessage(
                    activity.getApplicationContext(),
                    activity.getResources().getQuantityString(R.plurals.str_error_send, arr.length, arr.length),
                    true
            );
        }
    }

    public static Intent putBatchExtra(Intent intent, List<String> paths) {
        if (paths == null || paths.isEmpty()) return intent;
        // The path list is kept in GalleryRepository and only its id goes into the intent;
        // getUrisFromIntent looks up the same batch_id.
        String id = GalleryRepository.storeBatch(paths, paths.size() > 1);
        intent.putExtra("batch_id", id);
        return intent;
    }

    /**
     * Collects the URIs an intent carries: a single shared stream, multiple shared streams,
     * a stored batch of paths, or the intent data.
     */
    public static ArrayList<Uri> getUrisFromIntent(Intent intent) {
        ArrayList<Uri> uris = new ArrayList<>();
        if (intent == null) return uris;

        // Checks run in a fixed order: the two share actions first, then an intent without a
        // batch, then the stored batch.
        String action = intent.getAction();
        if (Intent.ACTION_SEND.equals(action)) {
            // The single entry added here is null when the sender supplied no stream.
            uris.add(getParcelableExtra(intent, Intent.EXTRA_STREAM, Uri.class));
            return uris;
        }

        if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
            // The untyped getParcelableArrayListExtra is used on every API level.
            ArrayList<Uri> streams = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            if (streams != null) uris.addAll(streams);
            return uris;
        }

        if (!intent.hasExtra("batch_id")) {
            // getData may be null, in which case the list holds one null entry.
            uris.add(intent.getData());
            return uris;
        }

        // An id with no stored batch yields an empty list.
        GalleryRepository.Batch batch = GalleryRepository.getBatch(intent.getStringExtra("batch_id"));
        List<String> paths = batch == null ? null : batch.tasks;
        if (paths != null) {
            for (String path : paths) {
                if (TextUtils.isEmpty(path)) continue;
                Uri uri = Uri.parse(path);
                // Content URIs are kept as they are. Every other entry is treated as a filesystem
                // path and wrapped as a file URI.
                if ("content".equals(uri.getScheme())) {
                    uris.add(uri);
                } else {
                    uris.add(Uri.fromFile(new File(path)));
                }
            }
        }
        return uris;
    }

    public static <T extends Parcelable> T getParcelableFromBundle(Bundle bundle, String key, Class<T> clazz) {
        if (bundle == null || TextUtils.isEmpty(key)) return null;
        // Android 13 added the class-checked getParcelable; older releases only have the untyped
        // form.
        if (AndroidVersions.isAndroid13OrHigher) {
            return bundle.getParcelable(key, clazz);
        } else {
            return bundle.getParcelable(key);
        }
    }

    public static <T extends Parcelable> T getParcelableExtra(Intent intent, String key, Class<T> clazz) {
        if (intent == null || TextUtils.isEmpty(key)) return null;
        return getParcelableFromBundle(intent.getExtras(), key, clazz);
    }

    public static String formatDuration(long duration, DurationFormat format) {
        // Negative durations are clamped to zero.
        if (duration < 0) duration = 0;

        // Example for 3725000 ms: hh is 1, totalMm 62, mm 2, ss 5 and ms 0. ms holds hundredths of
        // a second, so 1234 ms gives 23.
        long hh = duration / 3600000;
        long totalMm = duration / 60000;
        long mm = totalMm % 60;
        long ss = (duration / 1000) % 60;
        long ms = (duration / 10) % 100;

        StringBuilder sb = new StringBuilder(12);

        switch (format) {
            // Hours appear only when non-zero, and only then are minutes padded: 3725000 ms gives
            // "1:02:05", while 65000 ms gives "1:05".
            case PLAYBACK:
                if (hh > 0) {
                    sb.append(hh).append(':');
                    if (mm < 10) sb.append('0');
                }
                sb.append(mm).append(':');
                if (ss < 10) sb.append('0');
                sb.append(ss);
                break;

            case MM_SS:
                // minutes are not wrapped at one hour here
                if (totalMm < 10) sb.append('0');
                // 3725000 ms gives "62:05".
                sb.append(totalMm).append(':');
                if (ss < 10) sb.append('0');
                sb.append(ss);
                break;

            case HH_MM_SS_CS:
                // Hours are always two digits, followed by hundredths: 3725000 ms gives
                // "01:02:05.00". Hours above 99 simply print more digits.
                if (hh < 10) sb.append('0');
                sb.append(hh).append(':');
                if (mm < 10) sb.append('0');
                sb.append(mm).append(':');
                if (ss < 10) sb.append('0');
                sb.append(ss).append('.');
                if (ms < 10) sb.append('0');
                sb.append(ms);
                break;

            case HH_MM_SS:
                // The same layout without the fraction gives "01:02:05".
                if (hh < 10) sb.append('0');
                sb.append(hh).append(':');
                if (mm < 10) sb.append('0');
                sb.append(mm).append(':');
                if (ss < 10) sb.append('0');
                sb.append(ss);
                break;
        }

        return sb.toString();
    }

    public static String formatTimeRange(long startMs, long endMs) {
        // Each end keeps tenths of a second: 65432 ms gives minute 1, second 5 and tenth 4.
        long startSec = (startMs / 1000) % 60;
        long startMin = (startMs / 1000 / 60) % 60;
        long startHr = (startMs / 1000) / 3600;
        long startDec = (startMs % 1000) / 100;

        long endSec = (endMs / 1000) % 60;
        long endMin = (endMs / 1000 / 60) % 60;
        long endHr = (endMs / 1000) / 3600;
        long endDec = (endMs % 1000) / 100;

        Locale locale = Locale.US;
        // Both ends switch to the hour form together once the end reaches an hour. 65432 to
        // 3700000 gives "00:01:05.4 - 01:01:40.0", while 65432 to 90000 gives "01:05.4 - 01:30.0".
        if (endHr > 0) {
            String s = String.format(Locale.ENGLISH, "%02d:%02d:%02d.%d", startHr, startMin, startSec, startDec);
            String e = String.format(Locale.ENGLISH, "%02d:%02d:%02d.%d", endHr, endMin, endSec, endDec);
            return String.format(locale, "%s" + " - " + "%s", s, e);
        } else {
            String s = String.format(Locale.ENGLISH, "%02d:%02d.%d", startMin, startSec, startDec);
            String e = String.format(Locale.ENGLISH, "%02d:%02d.%d", endMin, endSec, endDec);
            return String.format(locale, "%s" + " - " + "%s", s, e);
        }
    }

    public static String formatBitrate(String s) {
        // The auto sentinel gets its own localized text before any parsing.
        if (isAutoSelect(s)) {
            return MyApp.instance.getString(R.string.str_auto_bitrate);
        } else if (!TextUtils.isEmpty(s)
                && s.contains("kb/s")
                && !s.trim().toLowerCase(Locale.US).endsWith("cbr")
                && !s.trim().toLowerCase(Locale.US).endsWith("vbr")
                && !s.trim().toLowerCase(Locale.US).endsWith("abr")) {
            // Only values containing "kb/s" that do not end in cbr, vbr or abr are rewritten. "128
            // kb/s" becomes the str_bit_rate pattern filled with 128, while "128 kb/s VBR" stays
            // as given. A non-numeric first word also leaves the text unchanged.
            try {
                s = String.format(Locale.US,
                        MyApp.instance.getString(R.string.str_bit_rate),
                        Integer.parseInt(s.trim().split(" ")[0]));
            } catch (NumberFormatException ignored) {
            }
        }
        return s;
    }

    public static boolean isAutoSelect(String value) {
        // Option values store this fixed English text; the screens show getDefaultLabel or
        // str_auto_bitrate in its place.
        return TextUtils.equals("Auto Select (Default)", value);
    }

    public static void waitUntil(BooleanRunnable runnable, int numRetries) {
        // Adapts the abstract class to a BooleanSupplier so both overloads share one loop.
        waitUntil(runnable::evaluate, numRetries);
    }

    public static void waitUntil(BooleanSupplier condition, int numRetries) {
        // The condition is checked before each 100 ms sleep, and the loop stops after numRetries
        // sleeps, so it waits about numRetries × 100 ms at most. A value of 0 or less still allows
        // one sleep. The caller's thread is blocked, and the caller is not told whether the
        // condition came true.
        int counter = 0;
        while (!condition.getAsBoolean()) {
            try {
                //noinspection BusyWait
                Thread.sleep(100);
            } catch (InterruptedException ignored) {
            }
            if (++counter >= numRetries) {
                break;
            }
        }
    }

    public static void setCursorDrawable(EditText view) {
        setCursorDrawable(view, R.drawable.bg_cursor);
    }

    public static void setCursorDrawable(EditText view, int drawableRes) {
        // Android 10 added a public setter for the cursor drawable. Earlier releases keep the
        // resource id only in a private TextView field, which is written through reflection.
        if (AndroidVersions.isAndroid10OrHigher) {
            view.setTextCursorDrawable(drawableRes);
        } else {
            // If the field is missing or cannot be set, the exception is swallowed and the default
            // cursor stays.
            try {
                @SuppressLint("DiscouragedPrivateApi")
                Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
                field.setAccessible(true);
                field.set(view, drawableRes);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Carries one value for the evaluate implementation to inspect; waitUntil calls evaluate again
     * and again until it returns true or the retries run out.
     */
    public abstract static class BooleanRunnable {
        public final Object value;

        public BooleanRunnable(Object value) {
            this.value = value;
        }

        public abstract boolean evaluate();
    }

    public static void openAudioPicker(int operationType, int requestCode, Object target) {
        // The target may be an activity or a fragment. The host activity is needed for the
        // permission check and the intent, and a detached fragment makes the call do nothing.
        Activity activity = null;
        if (target instanceof Activity) activity = (Activity) target;
        else if (target instanceof Fragment) activity = ((Fragment) target).getActivity();
        if (activity == null) return;

        // Copied into a new list so that adding video extensions leaves FileUtils.AUDIO_EXTENSIONS
        // unchanged.
        ArrayList<String> extensions = new ArrayList<>(FileUtils.AUDIO_EXTENSIONS);

        boolean granted = PermissionsRequestActivity.hasPermissions(
                activity,
                PermissionsRequestActivity.getMediaPermissions()
        );

        // Video files are offered only if the media permissions are already granted; no permission
        // is requested here.
        if (granted) extensions.addAll(FileUtils.VIDEO_EXTENSIONS);

        String[] filterArray = extensions.toArray(new String[0]);

        Intent intent = new Intent(activity, BrowseMediaActivity.class)
                .putExtra("media", BrowseMediaActivity.Media.AUDIO)
                .putExtra("extensions", filterArray)
                .putExtra("ARG_OPERATION", operationType);

        // Starting from the original target delivers requestCode to that fragment's or activity's
        // own onActivityResult.
        if (target instanceof Activity) {
            ((Activity) target).startActivityForResult(intent, requestCode);
        } else {
            ((Fragment) target).startActivityForResult(intent, requestCode);
        }
    }

    public static void openWriteSettings(Fragment target, int requestCode) {
        // A fragment not attached to an activity is ignored.
        if (target != null && target.getActivity() != null) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            // The package URI aims the system page at this app. When no activity handles that
            // page, the general settings screen opens instead, still for a result.
            intent.setData(Uri.parse("package:" + target.getActivity().getPackageName()));
            ComponentName resolved = intent.resolveActivity(target.getActivity().getPackageManager());
            if (resolved == null) intent = new Intent(Settings.ACTION_SETTINGS);
            target.startActivityForResult(intent, requestCode);
        }
    }

    public static void openWriteSettingsForResult(Activity target, int requestCode) {
        // Same flow as openWriteSettings, but for an activity and with no null check on target.
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        intent.setData(Uri.parse("package:" + target.getPackageName()));
        ComponentName resolved = intent.resolveActivity(target.getPackageManager());
        if (resolved == null) intent = new Intent(Settings.ACTION_SETTINGS);
        target.startActivityForResult(intent, requestCode);
    }

    // ================= MEDIASTORE INSERT + SCAN =================

    public static void scanMediaFile(Context context, String path) {
        // An empty path or a missing context does nothing.
        if (TextUtils.isEmpty(path) || context == null) return;

        // A path that no longer exists has its MediaStore entry deleted, by content URI when one
        // is found and otherwise by path, and no scan follows.
        if (!MiscUtils.fileExists(path)) {
            Uri uri = FileUtils.getContentUri(context, path);
            if (uri != null) FileUtils.deleteFile(context, uri.toString());
            else FileUtils.deleteFile(context, path);
            return;
        }

        // now is taken once, so the inserted row, the later update and the file's modification
        // time all share it. MediaStore dates are stored in seconds, hence the division by 1000.
        long now = System.currentTimeMillis();
        String mimeType = FileUtils.getMimeType(FileUtils.getExtension(path));

        // With legacy external storage and a known MIME type, a row carrying the DATA path is
        // inserted directly. Insert failures are ignored, and the scan below still runs.
        if (AndroidVersions.isExternalStorageLegacy && !TextUtils.isEmpty(mimeType)) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.Media.DATA, FileUtils.getAbsolutePath(path));
            values.put(MediaStore.Audio.Media.DATE_ADDED, now / 1000);
            values.put(MediaStore.Audio.Media.DATE_MODIFIED, now / 1000);
            values.put(MediaStore.Audio.Media.DISPLAY_NAME, FileUtils.getFileName(path));
            values.put(MediaStore.Audio.Media.MIME_TYPE, mimeType);
            values.put(MediaStore.Audio.Media.SIZE, new File(path).length());

            // When FileUtils.isVideoFile(path) is true the row goes to the video collection, otherwise to
            // the audio collection.
            Uri collection = FileUtils.isVideoFile(path)
                    ? MediaStore.Video.Media.getContentUri(FileUtils.VOLUME_EXTERNAL)
                    : MediaStore.Audio.Media.getContentUri(FileUtils.VOLUME_EXTERNAL);

            try {
                Uri insertedUri = context.getContentResolver().insert(collection, values);
                values.getAsString(MediaStore.Audio.Media.MIME_TYPE);
                if (insertedUri != null) insertedUri.toString();
            } catch (Exception ignored) {
            }
        }

        // grow and shrink the file by one byte to touch its modification time
        try (RandomAccessFile raf = new RandomAccessFile(new File(path), "rw")) {
            // Any failure here, such as a file that cannot be opened for writing, is ignored, and
            // the scan still runs.
            long length = raf.length();
            raf.setLength(length + 1);
            raf.setLength(length);
        } catch (Throwable e) {
            e.getMessage();
        }

        // The scanner gets the application context, while the callback reuses the captured context
        // and now.
        MediaScannerConnection.scanFile(
                context.getApplicationContext(),
                new String[]{path},
                null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(final String path, final Uri uri) {
                        // When the scanner returns no URI, the older scan broadcast is sent for
                        // the file and nothing else happens.
                        if (uri == null) {
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            intent.setData(Uri.fromFile(new File(path)));
                            context.sendBroadcast(intent);
                            return;
                        }

                        uri.toString();

                        ContentResolver contentResolver = context.getContentResolver();
                        if (contentResolver == null) return;

                        try {
                            // parseId reads the trailing numeric id; a URI without one throws and
                            // is caught below. Only ids above 0 get both dates set to now, and the
                            // file's own last-modified time set to now in milliseconds.
                            long id = ContentUris.parseId(uri);
                            if (id > 0) {
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Audio.Media.DATE_ADDED, now / 1000);
                                values.put(MediaStore.Audio.Media.DATE_MODIFIED, now / 1000);

                                try {
                                    contentResolver.update(uri, values, null, null);
                                } catch (Exception e) {
                                    e.getMessage();
                                }

                                FileUtils.setLastModified(new File(path), now);
                            }
                        } catch (Throwable ignored) {
                        }
                    }
                }
        );
    }

    public static void showAlertDialog(Activity activity, String title, String msg, boolean finishActivityOnDismiss) {
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        // Cancelable, so back or a tap outside also dismisses it and runs the dismiss listener.
        alert.setCancelable(true);
        alert.setTitle(title);
        alert.setMessage(msg);

        // Clicking OK also dismisses the dialog, so the dismiss listener runs after this one; the
        // isFinishing checks keep finish from being called twice.
        alert.setPositiveButton(android.R.string.ok, (dialog, whichButton) -> {
            if (finishActivityOnDismiss && !activity.isFinishing()) {
                activity.finish();
            }
        });

        alert.setOnDismissListener(dialog -> {
            if (finishActivityOnDismiss && !activity.isFinishing()) {
                activity.finish();
            }
        });

        Dialog dlg = alert.create();
        // The dialog is built in any case but shown only while the activity is alive, since
        // showing a window for a finishing or destroyed activity fails.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            dlg.show();
        }
    }

    public static void showAlertDialog(Activity activity, String title, String msg) {
        showAlertDialog(activity, title, msg, false);
    }

    /**
     * Dismisses the dialog unless its activity is already finishing, which takes the dialog
     * down itself.
     */
    public static void dismissSafely(Activity activity, Dialog dialog) {
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) return;
        // A null activity skips the lifecycle check and dismisses directly.
        dismissSafely(dialog);
    }

    public static void dismissSafely(final Dialog dialog) {
        if (dialog == null) return;
        // Exceptions from dismiss, for example when the dialog is no longer attached to a window,
        // are swallowed.
        try {
            dialog.dismiss();
        } catch (Exception ignored) {
        }
    }

    public static void applyEdgeToEdge(EdgeToEdgeConfig config) {
        if (config == null) return;

        // Without this flag no insets listener is installed. Only window colours are set, and the
        // navigation bar is forced to black unless AndroidVersions.isAndroid8OrHigher is also set.
        if (!AndroidVersions.isAndroid15OrHigher) {
            // Only an activity has a window to colour; other configs return with nothing applied.
            if (config instanceof android.app.Activity) {
                android.view.Window window = ((android.app.Activity) config).getWindow();
                if (window != null) {
                    window.setStatusBarColor(config.getStatusBarColor());
                    if (AndroidVersions.isAndroid8OrHigher) {
                        window.setNavigationBarColor(config.getNavigationBarColor());
                    } else {
                        window.setNavigationBarColor(Color.BLACK);
                    }
                    WindowInsetsControllerCompat controller =
                            new WindowInsetsControllerCompat(window, window.getDecorView());
                    controller.setAppearanceLightStatusBars(!config.isStatusBarDark());
                    // Light navigation icons are requested only where the configured navigation
                    // colour was applied.
                    controller.setAppearanceLightNavigationBars(AndroidVersions.isAndroid8OrHigher && !config.isNavigationBarDark());
                }
            }
            return;
        }

        // On the newer path the content view's padding follows the insets. Without a content view
        // nothing at all is done, not even the bar appearance.
        View contentView = config.getContentView();
        if (contentView == null) return;

        // The padding is captured once, outside the listener, so each insets pass adds to the
        // original values instead of stacking on insets already applied.
        final int paddingTop = contentView.getPaddingTop();
        final int paddingBottom = contentView.getPaddingBottom();
        final int paddingStart = contentView.getPaddingStart();
        final int paddingEnd = contentView.getPaddingEnd();

        ViewCompat.setOnApplyWindowInsetsListener(contentView, (v, insets) -> {
            Insets imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime());
            Insets navInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
            Insets sysInsets = insets.getInsets(519);
            boolean isImeVisible = insets.isVisible(WindowInsetsCompat.Type.ime());

            View topBarView = config.getTopBarView();
            View bottomBarView = config.getBottomBarView();

            // A top bar view takes the status bar height itself, so the content gets a top inset
            // only when there is no such view.
            int finalPaddingTop = paddingTop + (topBarView != null ? 0 : sysInsets.top);
            int finalPaddingBottom;

            // With the keyboard shown and bottom insets enabled, the padding is the keyboard
            // height minus the navigation bar, which the keyboard inset already covers: a 900 px
            // keyboard over a 48 px bar adds 852 px. Otherwise the navigation bar height is added,
            // unless a bottom bar view takes it.
            if (config.isBottomInsetEnabled() && isImeVisible) {
                finalPaddingBottom = paddingBottom
                        + Math.max(0, imeInsets.bottom - navInsets.bottom);
            } else {
                finalPaddingBottom = paddingBottom
                        + (bottomBarView != null ? 0 : navInsets.bottom);
            }

            // Padding is reset only when the top or bottom value differs from what the view
            // already has.
            if (v.getPaddingTop() != finalPaddingTop || v.getPaddingBottom() != finalPaddingBottom) {
                v.setPaddingRelative(
                        paddingStart + sysInsets.left,
                        finalPaddingTop,
                        paddingEnd + sysInsets.right,
                        finalPaddingBottom
                );
            }

            // Each bar view is resized to the system inset and painted with its bar colour only
            // when its height differs, so repeated passes change nothing.
            if (topBarView != null) {
                ViewGroup.LayoutParams params = topBarView.getLayoutParams();
                if (params.height != sysInsets.top) {
                    params.height = sysInsets.top;
                    topBarView.setLayoutParams(params);
                    topBarView.setBackgroundColor(config.getStatusBarColor());
                }
            }

            if (bottomBarView != null) {
                ViewGroup.LayoutParams params = bottomBarView.getLayoutParams();
                if (params.height != sysInsets.bottom) {
                    params.height = sysInsets.bottom;
                    bottomBarView.setLayoutParams(params);
                    bottomBarView.setBackgroundColor(config.getNavigationBarColor());
                }
            }

            // Consuming the insets stops them from reaching child views, so children do not pad
            // for the bars a second time.
            return WindowInsetsCompat.CONSUMED;
        });

        // Icon appearance needs a window, so configs that are not activities stop after the
        // listener is installed.
        if (!(config instanceof android.app.Activity)) return;

        android.view.Window window = ((android.app.Activity) config).getWindow();
        if (window == null) return;

        WindowInsetsControllerCompat controller =
                new WindowInsetsControllerCompat(window, window.getDecorView());
        // A dark bar gets light icons, so each light-appearance flag is the inverse of the
        // matching dark setting.
        controller.setAppearanceLightStatusBars(!config.isStatusBarDark());
        controller.setAppearanceLightNavigationBars(!config.isNavigationBarDark());
    }

    public static void rateApp(Activity activity) {
        // Does nothing for a missing, finishing or destroyed activity.
        if (activity == null) return;
        if (activity.isFinishing() || activity.isDestroyed()) return;

        String mPackageName = "com.calvoto.audiomediaconverter";
        // The market link is first pinned to the store app. If nothing resolves, the intent is
        // rebuilt, and if still nothing resolves the web details page is used.
        Intent mRateIntent = buildViewIntent(activity, "market://details?id=" + mPackageName);
        mRateIntent.setPackage("com.android.vending");

        if (mRateIntent.resolveActivity(activity.getPackageManager()) == null) {
            mRateIntent = buildViewIntent(activity, "market://details?id=" + mPackageName);
        }

        if (mRateIntent.resolveActivity(activity.getPackageManager()) == null) {
            mRateIntent = buildViewIntent(activity, String.format(Locale.US,
                    "https://play.google.com/store/apps/details?id=%s", mPackageName));
        }

        mRateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

        // If not even the web link can be opened, a toast tells the user the store is not
        // installed.
        try {
            activity.startActivity(mRateIntent);
        } catch (ActivityNotFoundException e) {
            showToastMessage(activity, activity.getString(R.string.str_play_store_not_installed), true);
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // When connectivity cannot be read, because there is no manager, a SecurityException
            // or a NullPointerException, the answer is true, so callers treat an unknown state as
            // online.
            if (cm == null) return true;
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        } catch (SecurityException | NullPointerException ignored) {
            return true;
        }
    }

    /**
     * Ads are requested only once billing has confirmed that the upgrade was not bought, and only
     * when online.
     */
    public static boolean canLoadAds(Context context) {
        // The && short-circuits, so the network is queried only when billing says ads should show.
        return com.calvoto.audiomediaconverter.inapp.InApp.getInstance().shouldShowAds() && isNetworkAvailable(context);
    }

    public static File makeUniqueFile(File dir, String name, String format, int suffix) {
        // A null directory gives null, and an empty name becomes the current time in milliseconds.
        if (dir == null) return null;

        if (TextUtils.isEmpty(name)) name = "" + System.currentTimeMillis();
        // Each listed character becomes an underscore so the name stays one file name: "a?b/c"
        // becomes "a_b_c".
        name = name.replaceAll("[?]", "_")
                .replaceAll("\"", "_")
                .replaceAll("/", "_")
                .replaceAll("<", "_")
                .replaceAll(">", "_")
                .replaceAll("[*]", "_")
                .replaceAll("[|]", "_")
                .replaceAll(";", "_")
                .replaceAll("=", "_")
                .replaceAll(",", "_");

        // Names longer than 128 UTF-8 bytes keep only their first 128 bytes, decoded back into a
        // string.
        if (name.getBytes(StandardCharsets.UTF_8).length > 128) {
            name = new String(name.getBytes(StandardCharsets.UTF_8), 0, 128, StandardCharsets.UTF_8);
        }

        String path = dir.getPath();
        if (path.endsWith("/")) path = CommonUtils2.dropSuffix(1, 0, path);
        if (format == null) format = "";
        // The format may be given with or without its leading dot.
        if (format.startsWith(".")) format = format.substring(1);

        // Candidates are tried with a rising suffix: suffix 0 gives the plain name and suffix 2
        // gives "name (2)", each followed by a dot and the format. The loop ends only when a name
        // is both free on disk and not the output of any process in ConvertService.allProcesses.
        while (true) {
            String filename = (suffix == 0)
                    ? StringBuildingUtils.concatThreeStrings(path, "/", name)
                    : path + "/" + name + " (" + suffix + ")";
            if (!TextUtils.isEmpty(format)) {
                filename = StringBuildingUtils.concatThreeStrings(filename, ".", format);
            }
            if (!MiscUtils.fileExists(filename)) {
                File file = new File(filename);
                // skip names that a running conversion is already writing to
                List<FFmpegProcess> pendingOutputs = Collections.synchronizedList(ConvertService.allProcesses);
                FFmpegProcess process = null;
                if (!pendingOutputs.isEmpty()) {
                    for (FFmpegProcess running : pendingOutputs) {
                        // isSamePath on the absolute path catches outputs that are not on disk yet
                        // but already belong to a process in the list.
                        if (FileUtils.isSamePath(file.getAbsolutePath(), running.outPath)) {
                            process = running;
                            break;
                        }
                    }
                }

                if (process == null) {
                    return new File(filename);
                }
            }
            suffix++;
        }
    }

    public static Uri toContentUri(Context context, String uri) {
        // Null stays null, and content URIs are returned as given.
        if (uri == null) return null;
        Uri beanUri = Uri.parse(uri);
        if ("content".equals(beanUri.getScheme())) {
            return beanUri;
        }

        // Other schemes and plain paths are resolved to a filesystem path and then to a MediaStore
        // content URI. If MediaStore has none, FileUtils.getFileUri supplies the URI.
        String realPath = FileUtils.getPath(context, beanUri);
        Uri contentUri = FileUtils.getContentUri(context, realPath);
        if (contentUri == null) return FileUtils.getFileUri(context, realPath);
        return contentUri;
    }

    public static Intent createSendIntent(Context context, Uri uri, String type) {
        // A null URI or context gives null, which the callers pass on.
        if (uri == null || context == null) return null;

        // Normalising here lets callers pass file URIs, while content URIs pass through unchanged.
        uri = toContentUri(context, uri.toString());
        if (type == null) type = "";

        String types = "*/*";
        if (type.startsWith("image")) types = "image/*";
        else if (type.startsWith("audio")) types = "audio/*";
        else if (type.startsWith("video")) types = "video/*";

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(types);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

        return intent;
    }

    public static String getMimeType(String path) {
        String mimeType = FileUtils.getMimeType(FileUtils.getExtension(path));
        int mediaType = FileUtils.getMediaType(path);

        // A 3gp file can hold video or only audio, so the file is probed to choose between
        // video/3gpp and audio/3gpp.
        if (".3gp".equalsIgnoreCase(FileUtils.getExtension(path))) {
            if (InfoGrabber.isRealVideo(path)) {
                mimeType = "video/3gpp";
            } else {
                mimeType = "audio/3gpp";
            }
        } else if (mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_NONE || TextUtils.isEmpty(mimeType) || MimeUtils.DEFAULT_MIME_TYPE.equals(mimeType)) {
            // When the extension gives an unknown media type, no type or only the generic default,
            // the file's streams are read. Any audio or video stream gives a wildcard type chosen
            // by whether real video is found, and a file InfoGrabber cannot read keeps the earlier
            // guess.
            InfoGrabber.MediaInfo info = InfoGrabber.from(new File(path));
            if (info != null) {
                if (info.hasAudioStream() || info.hasVideoStream()) {
                    if (InfoGrabber.isRealVideo(path)) {
                        mimeType = "video/*";
                    } else {
                        mimeType = "audio/*";
                    }
                }
            }
        }

        if (MimeUtils.DEFAULT_MIME_TYPE.equals(mimeType) || TextUtils.isEmpty(mimeType)) {
            mimeType = "*/*";
        }

        return mimeType;
    }

    /**
     * Selects the layout in formatDuration; the output for each constant is shown at its case
     * there.
     */
    public static enum DurationFormat {
        MM_SS,
        HH_MM_SS,
        HH_MM_SS_CS,
        PLAYBACK
    }

    public static Drawable getDrawable(Context context, int drawableRes) {
        // AppCompatResources also inflates vector drawables on older releases.
        return AppCompatResources.getDrawable(context, drawableRes);
    }

    public static void setTextFieldDrawable(EditText view, int drawableRes) {
        view.setBackground(getDrawable(view.getContext(), drawableRes));
    }

    public static boolean hasDrawable(ImageView view) {
        return view != null && view.getDrawable() != null;
    }

    /**
     * Fades the status bar from one colour to another over durationMs.
     */
    public static void animateStatusBarColor(Window window, int fromColor, int toColor, int durationMs) {
        // ArgbEvaluator blends each colour channel on its own, whereas interpolating the packed
        // integers would pass through unrelated colours. The window colour is updated on every
        // animation frame.
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
        animator.setDuration(durationMs);
        animator.addUpdateListener(animation -> window.setStatusBarColor((Integer) animation.getAnimatedValue()));
        animator.start();
    }

    /**
     * Opens the system page of this app's details, where its permissions are granted.
     */
    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        // If the details page is missing, the general settings screen opens instead; a failure in
        // that second start reaches the caller.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    /**
     * Records a finished output path once.
     */
    public static void addFinishedPath(List<String> finishedPaths, String path) {
        if (finishedPaths == null || TextUtils.isEmpty(path)) return;
        // The list itself is the lock, so other code touching it must synchronise on the same list
        // for the no-duplicates rule to hold.
        synchronized (finishedPaths) {
            if (!finishedPaths.contains(path)) finishedPaths.add(path);
        }
    }

    public static boolean isDarkMode(Context context) {
        // Only the night bits of uiMode are compared, so the answer follows the current
        // configuration.
        return (context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public static void setPreferredPackage(ProcessingActivity activity, Intent sendIntent, String packageName) {
        PackageManager packageManager = activity.getPackageManager();
        if (packageManager == null) return;

        // The package is set only if it appears among the activities able to handle the intent;
        // otherwise the intent is left open to every handler.
        for (ResolveInfo resolveInfo : packageManager.queryIntentActivities(sendIntent, 0)) {
            if (resolveInfo.activityInfo.packageName.equals(packageName)) {
                sendIntent.setPackage(packageName);
            }
        }
    }

    public static File createUniqueFile(File outputDir, String displayName, String extension) {
        // A non-empty extension gets a leading dot if it lacks one.
        if (!TextUtils.isEmpty(extension) && !extension.startsWith(".")) extension = "." + extension;

        File mOutputFile;
        // Each attempt appends a fresh id from IdUtils and sanitizes the name, and the loop
        // repeats until that file does not exist. Unlike makeUniqueFile, running conversions are
        // not checked.
        while (true) {
            mOutputFile = new File(outputDir, FileUtils.sanitizeFileName(
                    StringBuildingUtils.newBuilderWith(displayName)
                            .append(IdUtils.generateId())
                            .append(extension)
                            .toString()));
            if (!mOutputFile.exists()) break;
        }
        return mOutputFile;
    }
}
