// Stand-in for ExoPlayer's (media3) Util: only intToStringMaxRadix is used.
package androidx.media3.common.util;

public final class Util {

    private Util() {
    }

    public static String intToStringMaxRadix(int i) {
        return Integer.toString(i, Character.MAX_RADIX);
    }
}
