/*
 * Stateless static helpers for string building, hashing, logging and releasing resources. Most
 * join their arguments with StringBuilder in parameter order; the ones that take a StringBuilder
 * mutate it in place, and some also return its full text. The release helper picks a close or
 * shutdown strategy by runtime type and rethrows any failure unchecked.
 */
package unnamed;

import android.content.res.TypedArray;
import android.database.Cursor;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;
import android.util.Log;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.applovin.mediation.MaxAdListener;
import com.applovin.shadow.okio.Path;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public abstract class CommonUtils2 {
    /**
     * Appends in argument order and returns nothing; e.g. (sb, "w=", 3, " h=", 4) adds "w=3 h=4"
     * to whatever sb already holds.
     */
    public static void appendFields(StringBuilder sb, String s1, int value1, String s2, int value2) {
        sb.append(s1);
        sb.append(value1);
        sb.append(s2);
        sb.append(value2);
    }

    /**
     * Returns the builder's whole contents, not only the two values just appended.
     */
    public static String appendBoolAndChar(StringBuilder builder, boolean value, char ch) {
        builder.append(value);
        builder.append(ch);
        return builder.toString();
    }

    /**
     * Keeps characters from start up to, but not including, the last len; e.g. (2, 1, "abcdef")
     * gives "bcd". Throws StringIndexOutOfBoundsException when start is past length minus len.
     */
    public static String dropSuffix(int len, int start, String str) {
        return str.substring(start, str.length() - len);
    }

    /**
     * Replaces any earlier mapping for key with the boxed value, then returns result unchanged;
     * the stored value plays no part in what is returned.
     */
    public static Integer putAndReturn(int value, HashMap map, Integer key, int result) {
        map.put(key, value);
        return result;
    }

    /**
     * The file is appended through its toString, which is the path it was created with.
     */
    public static String concatFile(File file, String prefix) {
        return new StringBuilder(prefix).append(file).toString();
    }

    // Closes or releases the resource according to its runtime type.
    public static void closeQuietly(Cursor resource) {
        try {
            // A Cursor is AutoCloseable, so such inputs are closed here; the later branches apply
            // only to inputs that are not AutoCloseable.
            if (resource instanceof AutoCloseable) {
                ((AutoCloseable) resource).close();
            } else if (resource instanceof ExecutorService executor) {
                // The shared common pool is skipped, since shutting it down has no effect.
                if (executor != ForkJoinPool.commonPool()) {
                    if (!executor.isTerminated()) {
                        executor.shutdown();
                        boolean interrupted = false;
                        while (true) {
                            try {
                                // Waits in one-day slices, so the loop ends only once the executor
                                // has terminated.
                                if (executor.awaitTermination(1, TimeUnit.DAYS)) {
                                    break;
                                }
                            } catch (InterruptedException e) {
                                // The first interrupt escalates to shutdownNow; later interrupts
                                // are swallowed and waiting continues.
                                if (!interrupted) {
                                    executor.shutdownNow();
                                    interrupted = true;
                                }
                            }
                        }
                        // Restores the interrupt status that the catch cleared, so callers can
                        // still see it.
                        if (interrupted) {
                            Thread.currentThread().interrupt();
                        }
                    }
                }
            } else if (resource instanceof TypedArray) {
                ((TypedArray) resource).recycle();
            } else if (resource instanceof MediaMetadataRetriever) {
                MediaMetadataRetriever media = (MediaMetadataRetriever) resource;
                media.release();
            } else if ((Object) resource instanceof MediaDrm) {
                ((MediaDrm) (Object) resource).release();
            } else {
                MediaFactoryHelper.throwIllegalArgument();
            }
        } catch (Throwable t) {
            // Checked exceptions from close or awaitTermination leave unwrapped; the throw keyword
            // here only satisfies the compiler, as the helper throws first.
            throw rethrowUnchecked(t);
        }
    }

    /**
     * A null argument returns at once; any other value goes to DispatchTask2.throwClassCast.
     */
    public static void releaseIfNonNull(Object resource) {
        if (resource == null) {
            return;
        }
        DispatchTask2.throwClassCast();
    }

    public static String joinStrings(String a, String b) {
        return a + b;
    }

    public static String concatLong(long value, String prefix) {
        return new StringBuilder(prefix).append(value).toString();
    }

    public static com.mbridge.msdk.foundation.same.report.l createReportEntry(String category) {
        return new com.mbridge.msdk.foundation.same.report.l.b(category).a();
    }

    public static String concatStrings(String prefix, String suffix) {
        return new StringBuilder(prefix).append(suffix).toString();
    }

    public static void appendAll(StringBuilder builder, String s1, String s2, String s3, String s4) {
        builder.append(s1);
        builder.append(s2);
        builder.append(s3);
        builder.append(s4);
    }

    /**
     * Logs at warning level under tag with code appended straight after message; e.g. (404,
     * "failed: ", tag) logs "failed: 404".
     */
    public static void logWarning(int code, String message, String tag) {
        Log.w(tag, new StringBuilder(message).append(code).toString());
    }

    /**
     * Adds Boolean.hashCode (1231 for true, 1237 for false) to seed and multiplies; e.g. seed 0,
     * multiplier 31, true gives 1231 * 31 = 38161. Overflow wraps silently.
     */
    public static int combineBoolHash(int seed, int multiplier, boolean value) {
        return (Boolean.hashCode(value) + seed) * multiplier;
    }

    public static void appendMixed(StringBuilder builder, int value1, String s1, int value2, String s2) {
        builder.append(value1);
        builder.append(s1);
        builder.append(value2);
        builder.append(s2);
    }

    /**
     * A null message is appended as the text "null".
     */
    public static String appendExceptionMessage(Exception e, StringBuilder builder) {
        builder.append(e.getMessage());
        return builder.toString();
    }

    public static void logListenerEvent(StringBuilder builder, MaxAdListener listener, com.applovin.impl.sdk.p logger, String tag) {
        builder.append(listener);
        logger.a(tag, builder.toString());
    }

    public static String concatPath(Path path, String prefix) {
        return new StringBuilder(prefix).append(path).toString();
    }

    public static String concatBool(String prefix, boolean value) {
        return new StringBuilder(prefix).append(value).toString();
    }

    /**
     * Order is a, then b, then the char, although ch is the first parameter; e.g. ('!', "hi", "
     * there") gives "hi there!".
     */
    public static String concatWithChar(char ch, String a, String b) {
        return new StringBuilder(a).append(b).append(ch).toString();
    }

    /**
     * Appends value then suffix after the builder's existing contents and returns the whole text;
     * the builder keeps the additions.
     */
    public static String prependAndBuild(int value, String suffix, StringBuilder builder) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * Returns the builder rather than a String so callers can keep appending; e.g. ("[", 1, ",",
     * 2, "]") holds "[1,2]".
     */
    public static StringBuilder buildInterleaved(String s1, int value1, String s2, int value2, String s3) {
        return new StringBuilder(s1).append(value1).append(s2).append(value2).append(s3);
    }

    /**
     * Same scheme as combineBoolHash using String.hashCode; e.g. seed 1, multiplier 31, "a" gives
     * (97 + 1) * 31 = 3038. A null string throws NullPointerException.
     */
    public static int combineStringHash(int seed, int multiplier, String str) {
        return (str.hashCode() + seed) * multiplier;
    }

    public static String concatFragment(String prefix, Fragment fragment, String suffix) {
        return new StringBuilder(prefix).append(fragment).append(suffix).toString();
    }

    /**
     * Shifts value by base, scales, then offsets; e.g. value 5, base 2, scale 3, translate 1 gives
     * (5 - 2) * 3 + 1 = 10.
     */
    public static float mapRange(float value, float base, float scale, float translate) {
        return (value - base) * scale + translate;
    }

    public static String joinAllBuilder(StringBuilder builder, String s1, String s2, String s3, String s4) {
        builder.append(s1);
        builder.append(s2);
        builder.append(s3);
        builder.append(s4);
        return builder.toString();
    }

    public static void logDebugMessage(String prefix, String suffix, String tag) {
        com.mbridge.msdk.foundation.tools.q0.b(tag, new StringBuilder(prefix).append(suffix).toString());
    }

    /**
     * The anchor id is the hash of the substring from start, so equal strings give equal ids; e.g.
     * ("id/abc", 3, params, rule) anchors to "abc".hashCode().
     */
    public static void addRuleByHash(String str, int start, RelativeLayout.LayoutParams params, int rule) {
        params.addRule(rule, str.substring(start).hashCode());
    }

    public static String concatThree(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c).toString();
    }

    /**
     * Same layout as buildInterleaved, finished into a String.
     */
    public static String concatInterleaved(String s1, int value1, String s2, int value2, String s3) {
        return new StringBuilder(s1).append(value1).append(s2).append(value2).append(s3).toString();
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
