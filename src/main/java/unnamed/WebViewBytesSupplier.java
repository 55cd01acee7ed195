/*
 * Captures a byte array and, when invoked, hands it to one of three static WebViewAdPlayer methods
 * chosen by mode: 0 to ॾ, 1 to ݔ, and any other value to ƽ.
 */
package unnamed;

import com.unity3d.ads.adplayer.WebViewAdPlayer;

import kotlin.jvm.functions.Function0;

public final class WebViewBytesSupplier implements Function0 {

    public final int mode;
    /**
     * The array is stored by reference, so changes the caller makes before invoke are visible to
     * it.
     */
    public final byte[] data;

    public WebViewBytesSupplier(byte[] bArr, int i) {
        this.mode = i;
        this.data = bArr;
    }

    @Override
    public final Object invoke() {
        int i = this.mode;
        byte[] bArr = this.data;
        switch (i) {
            case 0:
                return WebViewAdPlayer.ॾ(bArr);
            case 1:
                return WebViewAdPlayer.ݔ(bArr);
            default:
                return WebViewAdPlayer.ƽ(bArr);
        }
    }
}
