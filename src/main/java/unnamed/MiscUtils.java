/*
 * Static helpers for integer arithmetic, string building, logging through several SDK loggers,
 * reading binders from Parcels and building billing results. They keep no state and none calls
 * another. Several append to a StringBuilder the caller owns, so the caller's builder changes as a
 * side effect.
 */
package unnamed;

import android.os.Parcel;

import com.android.billingclient.api.BillingResult;
import com.google.android.gms.ads.internal.zzt;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.zzbfh;
import com.google.android.gms.internal.ads.zzear;
import com.google.android.gms.internal.ads.zzeh;
import com.google.android.gms.internal.measurement.zzagg;
import com.google.android.gms.internal.play_billing.zzfx;
import com.inmobi.media.bm;
import com.inmobi.media.d70;
import com.ironsource.adqualitysdk.sdk.i.u3d9;
import com.ironsource.sdk.utils.Logger;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

public abstract class MiscUtils {
    /**
     * Integer division truncates before doubling: (7, 2, 1) gives 7/2=3, then 3*2+1=7. A b of zero
     * throws ArithmeticException.
     */
    public static int divideDoubleAdd(int a, int b, int c) {
        return (a / b) * 2 + c;
    }

    /**
     * Only the message of ex_1 is appended, and a null message appends the text null. ex_2 goes to
     * the logger whole.
     */
    public static void appendAndLogError(Exception ex_1, StringBuilder builder, String tag, Exception ex_2) {
        builder.append(ex_1.getMessage());
        com.mbridge.msdk.foundation.tools.q0.b(tag, builder.toString(), ex_2);
    }

    /**
     * Reads the binder from parcel1 but hands parcel2 to the zzbfh call, so the two parcels are
     * not interchangeable.
     */
    public static IObjectWrapper readWrapperFromParcels(Parcel parcel1, Parcel parcel2) {
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel1.readStrongBinder());
        zzbfh.ક(parcel2);
        return wrapper;
    }

    public static BillingResult buildBillingResult(int responseCode, String debugMessage) {
        BillingResult.Builder builder = BillingResult.newBuilder();
        builder.setResponseCode(responseCode);
        builder.setDebugMessage(debugMessage);
        return builder.build();
    }

    /**
     * Changes the caller's builder: on an empty builder, prefix id= and value 42 return id=42, and
     * the builder keeps that text.
     */
    public static String appendLongToString(long value, String prefix, StringBuilder builder) {
        builder.append(prefix);
        builder.append(value);
        return builder.toString();
    }

    /**
     * String.valueOf turns a null value into the text null before concat, but a null message
     * throws NullPointerException.
     */
    public static void logConcatenated(String value, String message, String tag) {
        zzeh.ݔ(tag, message.concat(String.valueOf(value)));
    }

    public static void logInfo(String prefix, String middle, String suffix, String tag) {
        Logger.i(tag, new StringBuilder(prefix).append(middle).append(suffix).toString());
    }

    public static void sendFormattedMessage(String label, com.inmobi.media.r3 messageObj, bm manager, String source) {
        manager.a(source, new StringBuilder(label).append(messageObj).toString());
    }

    /**
     * Uses ordinary int addition, which wraps on overflow. A null c throws NullPointerException.
     */
    public static int sumWithLength(int a, int b, String c) {
        return c.length() + a + b;
    }

    public static com.mbridge.msdk.setting.g loadSettings(com.mbridge.msdk.setting.i settingsManager) {
        return settingsManager.f(com.mbridge.msdk.foundation.controller.c.n().b());
    }

    /**
     * Puts single commas with no spaces between items: {a, b, c} gives a,b,c. An empty array gives
     * an empty string, one item comes back alone, and a null item appends null.
     */
    public static String joinWithComma(CharSequence[] items) {
        StringBuilder builder = new StringBuilder();
        if (items.length > 0) {
            builder.append(items[0]);
            for (int i = 1; i < items.length; i++)
                builder.append(',').append(items[i]);
        }
        return builder.toString();
    }

    /**
     * Only a goes through the zzfx call; b, c and d are added as given.
     */
    public static int sumFourInts(int a, int b, int c, int d) {
        return zzfx.ի(a) + b + c + d;
    }

    public static void sendCategorizedMessage(String category, com.inmobi.media.r3 messageObj, bm manager, String source) {
        manager.c(source, new StringBuilder(category).append(messageObj).toString());
    }

    /**
     * Multiplies before dividing, so (3, 5, 2, 1, 4) gives 15/2=7, then 7+1=8, then max(8, 4)=8. A
     * c of zero throws ArithmeticException.
     */
    public static int maxOfScaledSum(int a, int b, int c, int d, int e) {
        return Math.max(a * b / c + d, e);
    }

    public static void appendAndReport(StringBuilder builder, String message, com.applovin.impl.sdk.p logger, String tag) {
        builder.append(message);
        logger.a(tag, builder.toString());
    }

    /**
     * label.getClass() only forces a NullPointerException for a null label; label never appears in
     * the result, which is prefix followed by value.
     */
    public static String prefixWithValue(d70 value, String label, String prefix) {
        label.getClass();
        return new StringBuilder(prefix).append(value).toString();
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    public static String formatLongConcat(long value, String prefix, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix).toString();
    }

    public static JSONObject fetchJsonObject(com.applovin.impl.m5 parser, String tag) {
        return parser.a(tag, new JSONObject());
    }

    /**
     * Recycles the parcel after reading the binder, so the caller must not touch that parcel
     * afterwards.
     */
    public static IObjectWrapper readWrapperAndRecycle(Parcel parcel) {
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return wrapper;
    }

    /**
     * Passes twice the current size to the buffer's own method: size 8 passes 16.
     */
    public static zzagg expandByDoubleSize(zzagg buffer) {
        int size = buffer.size();
        return buffer.ರ(size + size);
    }

    public static void sendToAdSession(String script, zzear session) {
        session.ݔ(zzt.zzk().ൔ(), script);
    }

    /**
     * Evaluates left to right: (1, 2, 3, 4) gives 1+2=3, then 3-3=0, then 0+4=4.
     */
    public static int addSubtractAdd(int a, int b, int c, int d) {
        return a + b - c + d;
    }

    /**
     * Returns the builder's whole contents, including any text it held before this call.
     */
    public static String appendCharAndGet(StringBuilder builder, String text, char ch) {
        builder.append(text);
        builder.append(ch);
        return builder.toString();
    }

    public static int sumThreeInts(int a, int b, int c) {
        return zzfx.ի(a) + b + c;
    }

    // The first argument is only the builder's initial capacity.
    public static void logWithIndices(int start, int len, String prefix, String tag) {
        // Logs prefix then len, so len 5 with prefix n= logs n=5; start never appears in the text.
        zzeh.ݔ(tag, new StringBuilder(start).append(prefix).append(len).toString());
    }

    public static void appendAllParts(StringBuilder builder, String part1, int part2, String part3, String part4) {
        builder.append(part1);
        builder.append(part2);
        builder.append(part3);
        builder.append(part4);
    }

    /**
     * Logs everything in the builder, including text appended by earlier calls.
     */
    public static void appendAndLog(StringBuilder builder, String text, int number, String tag) {
        builder.append(text);
        builder.append(number);
        zzeh.ݔ(tag, builder.toString());
    }

    /**
     * Returns a mutable HashMap, so callers can add more keys later, unlike
     * Collections.singletonMap.
     */
    public static HashMap singletonMap(String key, String val) {
        HashMap map = new HashMap();
        map.put(key, val);
        return map;
    }

    public static String buildWithStringBuilder(String first, String second, String third) {
        return u3d9.ﾒ(first, second, new StringBuilder(), third);
    }
}
