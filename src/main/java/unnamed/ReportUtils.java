/*
 * Stateless static helpers that build strings and sum ints, so callers may use them in any order.
 */
package unnamed;

import com.google.android.gms.internal.consent_sdk.zzpv;
import com.google.android.gms.measurement.internal.zzof;
import com.ironsource.adqualitysdk.sdk.StringFog;

public abstract class ReportUtils {
    public static void resetMeasurement(zzof instance) {
        instance.ൔ().ક();
        instance.թ();
    }

    /**
     * Returns the builder's whole contents, including any earlier text: on an empty builder, "a",
     * 7 and "b" give "a7b".
     */
    public static String joinParts(StringBuilder builder, String str, int i, String str2) {
        builder.append(str);
        builder.append(i);
        builder.append(str2);
        return builder.toString();
    }

    public static int sumFive(int i, int i2, int i3, int i4, int i5) {
        return i + i2 + i3 + i4 + i5;
    }

    /**
     * Returns nothing; the result is the text added to builder, which is str followed by
     * StringFog.decrypt's output for str2 and str3.
     */
    public static void appendWithLabel(String str, String str2, StringBuilder builder, String str3) {
        builder.append(str);
        builder.append(StringFog.decrypt(str2, str3));
    }

    public static int sumThree(int i, int i2, int i3) {
        return zzpv.ݔ(i) + i2 + i3;
    }

    /**
     * Counts the characters of i's decimal form, minus sign included, and adds i2: -42 and 3 give
     * 3 + 3 = 6.
     */
    public static int intLength(int i, int i2) {
        return String.valueOf(i).length() + i2;
    }
}
