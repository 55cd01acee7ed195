/*
 * Collects small static helpers that build strings, log through several SDK loggers, fill
 * collections and release resources. Most string helpers append their arguments left to right,
 * either to a new StringBuilder or to one the caller supplies. Helpers that take a builder change
 * it in place, so callers see the appended text afterwards. None of the helpers keeps state of its
 * own.
 */
package unnamed;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Pair;

import androidx.media3.common.util.Log;

import com.applovin.impl.sdk.utils.JsonUtils;
import com.ironsource.G5;
import com.ironsource.mediationsdk.logger.IronLog;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import kotlin.collections.MapsKt;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class Utils2 {

    /**
     * Appends the throwable's message to the caller's builder, which keeps that text afterwards,
     * then logs the whole builder through q0.a under the tag. A throwable without a message
     * appends the text null.
     */
    public static void logThrowable(Throwable th, StringBuilder sb, String tag) {
        sb.append(th.getMessage());
        com.mbridge.msdk.foundation.tools.q0.a(tag, sb.toString());
    }

    public static void putColor(int r, int g, int b, HashMap hashMap, String key) {
        // Color.rgb packs the channels into one opaque int with alpha 255. For example, 255, 0, 0
        // stores 0xFFFF0000 under the key, replacing any earlier entry.
        hashMap.put(key, Color.rgb(r, g, b));
    }

    public static String appendInt(int value, String prefix) {
        // The int follows the prefix, so appendInt(7, "id=") gives "id=7".
        return new StringBuilder(prefix).append(value).toString();
    }

    public static ClassCastException listCastException(ArrayList arrayList, int index) {
        // Calling getClass makes a null element throw NullPointerException, and an index out of
        // range throws IndexOutOfBoundsException. Otherwise the method returns a new
        // ClassCastException without throwing it, leaving the caller to throw it.
        arrayList.get(index).getClass();
        return new ClassCastException();
    }

    /**
     * Appends first, second and third, in that order, after whatever the builder already holds,
     * and returns the builder's full contents.
     */
    public static String joinStrings(String first, String second, StringBuilder sb, String third) {
        sb.append(first);
        sb.append(second);
        sb.append(third);
        return sb.toString();
    }

    public static void addToSet(G5 g5, Set set) {
        // Adds g5.c() to the set; a value the set already holds leaves the set unchanged.
        set.add(g5.c());
    }

    /**
     * Tests the object against AutoCloseable, ExecutorService, TypedArray, MediaMetadataRetriever
     * and MediaDrm in that order and releases it through the first match. A value matching none of
     * them reaches MediaFactoryHelper.throwIllegalArgument.
     */
    public static void closeResource(AutoCloseable autoCloseable) throws Exception {
        boolean terminated;
        if ((autoCloseable instanceof AutoCloseable)) {
            autoCloseable.close();
        } else if ((autoCloseable instanceof ExecutorService)) {
            ExecutorService executorService = (ExecutorService) autoCloseable;
            // The common pool is left running, and an executor that has already terminated is not
            // shut down again.
            if (executorService != ForkJoinPool.commonPool() && !executorService.isTerminated()) {
                executorService.shutdown();
                boolean interrupted = false;
                // Waits in one-day steps until the executor terminates. The first interrupt
                // escalates to shutdownNow, and later interrupts only restart the wait, so this
                // branch returns only after termination.
                while (true) {
                    try {
                        terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                    } catch (InterruptedException ex) {
                        if (!interrupted) {
                            executorService.shutdownNow(); // Force shutdown
                            interrupted = true;
                        }
                        terminated = false;
                    }
                    if (terminated) {
                        break;
                    }
                }
                // Restores the interrupt status that the loop swallowed, so callers can still see
                // that the thread was interrupted.
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
            }
        } else if (autoCloseable instanceof TypedArray) {
            ((TypedArray) autoCloseable).recycle();
        } else if (autoCloseable instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) autoCloseable).release();
        } else if (autoCloseable instanceof MediaDrm) {
            ((MediaDrm) autoCloseable).release();
        } else {
            MediaFactoryHelper.throwIllegalArgument();
        }
    }

    public static void logMessage(String prefix, String message, String tag) {
        // Logs prefix followed by message through q0.a under the tag.
        com.mbridge.msdk.foundation.tools.q0.a(tag, new StringBuilder(prefix).append(message).toString());
    }

    public static com.mbridge.msdk.foundation.same.image.b getImageCache() {
        // Looks up the controller instance on every call and passes its d() result to b.a; nothing
        // is cached here.
        return com.mbridge.msdk.foundation.same.image.b.a(com.mbridge.msdk.foundation.controller.c.n().d());
    }

    public static String appendUri(Uri uri, String prefix) {
        return new StringBuilder(prefix).append(uri).toString();
    }

    public static StringBuilder buildString(String first, String second) {
        // Returns the builder rather than a String, so callers can keep appending.
        return new StringBuilder().append(first).append(second);
    }

    public static void addPair(ArrayList arrayList, String first, String second) {
        // Adds an android.util.Pair, not a kotlin.Pair, so readers of the list receive that type.
        arrayList.add(new Pair(first, second));
    }

    /**
     * Moves the position forward by count bytes. Moving below 0 or past the limit throws
     * IllegalArgumentException.
     */
    public static void skipBytes(int count, ByteBuffer byteBuffer) {
        ((Buffer) byteBuffer).position(byteBuffer.position() + count);
    }

    /**
     * Example: seed=3, value=5, multiplier=31 gives (5 + 3) * 31 = 248.
     */
    public static int combineHash(int seed, long value, int multiplier) {
        // Long.hashCode folds the long into an int by XOR of its high and low 32-bit halves, and
        // both the sum and the product wrap on int overflow.
        return (Long.hashCode(value) + seed) * multiplier;
    }

    public static void logInfo(String prefix, String message, String tag) {
        // Logs at warning level through Log.w, with prefix and message joined.
        Log.w(tag, new StringBuilder(prefix).append(message).toString());
    }

    public static String getFormattedValue(String key, Map map) {
        // The key is passed through c.c before the lookup. A missing entry or null value yields
        // the text null, never a null reference.
        return String.valueOf(map.get(com.mbridge.msdk.config.component.common.util.c.c(key)));
    }

    /**
     * Appends first and second to the caller's builder, then logs the whole builder at verbose
     * level.
     */
    public static void logVerbose(StringBuilder sb, String first, String second, IronLog ironLog) {
        sb.append(first);
        sb.append(second);
        ironLog.verbose(sb.toString());
    }

    public static String concatFive(String first, String second, String third, String fourth, String fifth) {
        return new StringBuilder(first).append(second).append(third).append(fourth).append(fifth).toString();
    }

    public static Map toSingletonMap(String key, String value) {
        // The returned map holds exactly one entry, built with Kotlin's mapOf from a single pair.
        return MapsKt.mapOf(new kotlin.Pair<>(key, value));
    }

    public static ClassCastException iteratorCastException(Iterator it) {
        // Advances the iterator by one element and calls getClass on it. An exhausted iterator
        // throws NoSuchElementException and a null element throws NullPointerException. Otherwise
        // the method returns a new ClassCastException without throwing it.
        it.next().getClass();
        return new ClassCastException();
    }

    /**
     * Appends prefix then value to the caller's builder and returns its full contents.
     */
    public static String appendStringAndInt(int value, String prefix, StringBuilder builder) {
        builder.append(prefix);
        builder.append(value);
        return builder.toString();
    }

    public static void logInt(int value, String prefix, String tag) {
        Log.w(tag, new StringBuilder(prefix).append(value).toString());
    }

    public static int scaleAndOffset(int dp, int scale, int total, int offset) {
        // Integer division truncates toward zero before the offset is added. For example, 10, 3,
        // 4, 5 gives 30 / 4 = 7, then 7 + 5 = 12. A total of 0 throws ArithmeticException.
        return (dp * scale) / total + offset;
    }

    public static StringBuilder buildIntString(int value, String prefix, String suffix) {
        // For example, 3, "n=", ";" returns a builder holding n=3;.
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    public static int dpToPx(float density) {
        // Passes the controller instance's d() result and the given value to v0.a and returns its
        // int.
        return com.mbridge.msdk.foundation.tools.v0.a(com.mbridge.msdk.foundation.controller.c.n().d(), density);
    }

    public static JSONArray getJsonArray(String key, JSONObject json) {
        // A new empty JSONArray is built on every call and passed as the default argument to
        // JsonUtils.getJSONArray.
        return JsonUtils.getJSONArray(json, key, new JSONArray());
    }

    public static void logViaLogger(String prefix, String message, com.applovin.impl.sdk.p logger, String tag) {
        // Logs through the given logger's a method under the tag, with prefix and message joined.
        logger.a(tag, new StringBuilder(prefix).append(message).toString());
    }

    public static void logException(Exception ex, StringBuilder sb, String tag) {
        sb.append(ex.getMessage());
        // Unlike logThrowable, this logs through q0.b. The exception message is first appended to
        // the caller's builder, which keeps it afterwards.
        com.mbridge.msdk.foundation.tools.q0.b(tag, sb.toString());
    }

    public static StringBuilder notifyAndBuild(Throwable th, com.mbridge.msdk.video.bt.component.a listener, Object obj, String string) {
        // Reports the throwable's message to the listener together with obj. The returned builder
        // starts with string and does not contain that message.
        listener.a(obj, th.getMessage());
        return new StringBuilder(string);
    }

    /**
     * Appends in the order label1, value1, label2, value2. For example, "w=", 4, " h=", 8 adds
     * "w=4 h=8" after the builder's existing contents.
     */
    public static String buildPairString(StringBuilder sb, int value1, String label1, int value2, String label2) {
        sb.append(label1);
        sb.append(value1);
        sb.append(label2);
        sb.append(value2);
        return sb.toString();
    }
}
