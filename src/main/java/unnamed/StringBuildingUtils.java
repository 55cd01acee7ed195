/*
 * Groups small stateless static helpers for joining strings, numbers and builders, along with a
 * few one-off calls for spans, maps, fragments and command options. Helpers that return a
 * StringBuilder let the caller keep appending. Those that take a builder write into it and, where
 * they return a String, return its whole content, text that was there before the call included. No
 * helper keeps state between calls.
 */
package unnamed;

import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.media3.common.util.Util;
import androidx.recyclerview.widget.RecyclerView;

import com.calvoto.ffmpeg.format.audio.AudioFactory;
import com.calvoto.ffmpeg.model.Command;
import com.unity3d.ads.core.extensions.TimeExtensionsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class StringBuildingUtils {
    /**
     * The value is written in decimal between the two strings, so ("id=", 42, ";") appends
     * "id=42;".
     */
    public static void appendParts(StringBuilder builder, String prefix, long value, String suffix) {
        builder.append(prefix);
        builder.append(value);
        builder.append(suffix);
    }

    /**
     * The int d is written in decimal, and the builder is returned unfinished so that the caller
     * can keep appending.
     */
    public static StringBuilder buildFiveParts(String a, String b, String c, int d, String e) {
        StringBuilder sb = new StringBuilder(a);
        sb.append(b).append(c).append(d).append(e);
        return sb;
    }

    /**
     * (3, "px") gives "3px", and a null suffix gives "3null".
     */
    public static String concatIntAndString(int value, String suffix) {
        return value + suffix;
    }

    /**
     * An offset of 1 returns the last element. For a size of 5, an offset of 2 reads index 3, and
     * an offset of 0 or one above the size throws IndexOutOfBoundsException.
     */
    public static Object getFromEnd(ArrayList list, int offsetFromEnd) {
        return list.get(list.size() - offsetFromEnd);
    }

    public static String concatThreeStrings(String a, String b, String c) {
        return a + b + c;
    }

    /**
     * start and end must lie within the text with start not after end, otherwise setSpan throws.
     * style takes Typeface style values such as Typeface.BOLD.
     */
    public static void applyStyleSpan(int style, SpannableStringBuilder sb, int start, int end, int flags) {
        sb.setSpan(new StyleSpan(style), start, end, flags);
    }

    /**
     * Both ints are autoboxed to Integer. When key1 equals key2, the second put overwrites the
     * first, so value2 wins.
     */
    public static void putTwoIntEntries(int value1, HashMap map, String key1, int value2, String key2) {
        map.put(key1, value1);
        map.put(key2, value2);
    }

    /**
     * Integer.numberOfLeadingZeros(8) is 28, so a base of 32 with a multiplier of 1 gives 4, the
     * bit length of 8. A count of 0 has 32 leading zeros and gives base minus 32 times the
     * multiplier.
     */
    public static int subtractScaledLeadingZeros(int count, int multiplier, int base) {
        return base - Integer.numberOfLeadingZeros(count) * multiplier;
    }

    /**
     * The long version counts over 64 bits: a value of 1 has 63 leading zeros, and 0 has 64.
     */
    public static int subtractLongLeadingZeros(int multiplier, long value, int base) {
        return base - Long.numberOfLeadingZeros(value) * multiplier;
    }

    public static String appendLongAndString(long value, String suffix, StringBuilder builder) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * The text is s followed by the content of sb, and a null sb appends "null".
     */
    public static String appendObjectToString(StringBuilder sb, String s) {
        return new StringBuilder(s).append((Object) sb).toString();
    }

    /**
     * value1 may be null and is then stored as a null mapping, while value2 is autoboxed.
     */
    public static void putTwoValues(HashMap map, String key1, Integer value1, int value2, String key2) {
        map.put(key1, value1);
        map.put(key2, value2);
    }

    public static void validateFiveInts(int a, int b, int c, int d, int e) {
        Util.intToStringMaxRadix(a);
        Util.intToStringMaxRadix(b);
        Util.intToStringMaxRadix(c);
        Util.intToStringMaxRadix(d);
        Util.intToStringMaxRadix(e);
    }

    /**
     * The sum wraps on overflow, so Integer.MAX_VALUE plus 1 plus 0 plus 0 gives
     * Integer.MIN_VALUE.
     */
    public static int sumFourInts(int v1, int v2, int v3, int v4) {
        return v1 + v2 + v3 + v4;
    }

    /**
     * Although sb is the third parameter, the strings are appended in the order a, b, c.
     */
    public static void appendThreeStrings(String a, String b, StringBuilder sb, String c) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
    }

    public static String concatFourStrings(String a, String b, String c, String d) {
        return new StringBuilder(a).append(b).append(c).append(d).toString();
    }

    public static void logThrowableWithMessage(String prefix, String tag, Throwable th) {
        // The text is prefix followed by th.toString(), or "null" when th is null. tag is passed as
        // the first argument.
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(th);
        String logLine = sb.toString();
        com.mbridge.msdk.foundation.tools.q0.b(tag, logLine);
    }

    public static String appendExceptionLabel(RecyclerView v, StringBuilder sb) {
        // RecyclerView.exceptionLabel() is not public; this is its text.
        sb.append(" " + v + ", adapter:" + v.getAdapter() + ", layout:" + v.getLayoutManager()
                + ", context:" + v.getContext());
        // Returns all of sb, including anything it held before the label was added.
        return sb.toString();
    }

    /**
     * Starts from an empty builder, so a null s leaves it holding "null".
     */
    public static StringBuilder newBuilderWith(String s) {
        StringBuilder result = new StringBuilder();
        result.append(s);
        return result;
    }

    /**
     * (3, 4, "size ", "x") gives "size 3x4".
     */
    public static String formatIntPair(int a, int b, String prefix, String separator) {
        return new StringBuilder(prefix).append(a).append(separator).append(b).toString();
    }

    /**
     * The string parameters wrap the number, so (5, "[", "]") gives "[5]".
     */
    public static String concatIntWithStrings(int num, String s1, String s2) {
        return new StringBuilder(s1).append(num).append(s2).toString();
    }

    public static StringBuilder buildStringChain(String a, String b, String c, String d, String e) {
        StringBuilder sb = new StringBuilder(a);
        sb.append(b).append(c).append(d).append(e);
        return sb;
    }

    /**
     * Integer.hashCode returns the value itself, so the result is (value + offset) * multiplier
     * with int wrap-around, and (3, 1, 31) gives 124.
     */
    public static int hashMix(int value, int offset, int multiplier) {
        int h = Integer.hashCode(value) + offset;
        return h * multiplier;
    }

    /**
     * c is appended as a character, not as its code, so (7, '%') adds "7%".
     */
    public static String appendIntAndChar(StringBuilder sb, int value, char c) {
        sb.append(value);
        sb.append(c);
        return sb.toString();
    }

    public static double elapsedMillisOf(long value) {
        // value is taken as a monotonic time-mark reading (a TimeSource.Monotonic.ValueTimeMark,
        // which compiles to its long reading). The conversion to milliseconds is done by
        // TimeExtensionsKt.elapsedMillis.
        return TimeExtensionsKt.elapsedMillis(value);
    }

    public static StringBuilder concatThreeToBuilder(String a, String b, String c) {
        StringBuilder sb = new StringBuilder(a);
        sb.append(b).append(c);
        return sb;
    }

    /**
     * The dialog is dismissed first. fragment is then removed in a separate transaction, and
     * commit schedules it without running it at once. commit throws IllegalStateException if the
     * manager has already saved its state.
     */
    public static void dismissAndReplaceFragment(DialogFragment dialogFragment, FragmentManager fragmentManager, Fragment fragment) {
        dialogFragment.dismiss();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(fragment);
        transaction.commit();
    }

    public static void addAudioParam(int deviceLimit, List optionValues, int targetValue, Command.Builder builder, String paramKey) {
        // String.valueOf turns the value AudioFactory.findClosestValue picks into text before it
        // reaches builder under paramKey.
        String value = String.valueOf(AudioFactory.findClosestValue(deviceLimit, targetValue, optionValues));
        builder.addOptionWithValue(paramKey, value);
    }

    /**
     * (10, "t=", "ms") gives a builder holding "t=10ms".
     */
    public static StringBuilder buildLongString(long value, String prefix, String suffix) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(value).append(suffix);
        return sb;
    }

    /**
     * Returns all of sb after appending a then b, earlier content included.
     */
    public static String appendTwoStrings(String a, String b, StringBuilder sb) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }
}
