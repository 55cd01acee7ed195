/*
 * Holds one String and, on invoke, passes it to one of thirteen static methods on
 * AndroidUpdateAdQualitySessionToken, WebViewAdPlayer, d70 or k30, returning the result as Object.
 * caseIndex decides which; indices from 3 up, and any out-of-range value, go to k30.
 */
package unnamed;

import com.inmobi.media.d70;
import com.inmobi.media.k30;
import com.unity3d.ads.adplayer.WebViewAdPlayer;
import com.unity3d.ads.core.domain.adquality.AndroidUpdateAdQualitySessionToken;

import kotlin.jvm.functions.Function0;

public final class StringFactoryGetter implements Function0 {
    public final int caseIndex;
    public final String argument;

    /**
     * The string is kept as given and forwarded to the chosen method; the string comes first and
     * the index second.
     */
    public StringFactoryGetter(String str, int i) {
        this.caseIndex = i;
        this.argument = str;
    }

    @Override
    public final Object invoke() {
        int i = this.caseIndex;
        String str = this.argument;
        switch (i) {
            case 0:
                return AndroidUpdateAdQualitySessionToken.ൔ(str);
            case 1:
                return WebViewAdPlayer.ъ(str);
            case 2:
                return d70.m(str);
            case 3:
                return k30.a(str);
            case 4:
                return k30.i(str);
            case 5:
                return k30.h(str);
            case 6:
                return k30.e(str);
            case 7:
                return k30.f(str);
            case 8:
                return k30.j(str);
            case 9:
                return k30.g(str);
            case 10:
                return k30.d(str);
            case 11:
                return k30.b(str);
            // Covers 12 and every value outside 0 to 11, negatives included.
            default:
                return k30.c(str);
        }
    }
}
