// Stand-in for an ironSource ad-quality internal string helper (u3d9, member under the name the
// callers use): appends the three parts to the builder and returns its text.
package com.ironsource.adqualitysdk.sdk.i;

public final class u3d9 {

    public static String ﾒ(String first, String second, StringBuilder builder, String third) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        return builder.toString();
    }
}
