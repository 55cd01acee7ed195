/*
 * Kotlin no-argument function that calls one of three static WebViewAdPlayer methods with the
 * stored flag, where code 0, code 1 or any other value picks the method, and returns that method's
 * result.
 */
package unnamed;

import com.unity3d.ads.adplayer.WebViewAdPlayer;

import kotlin.jvm.functions.Function0;

public final class WebViewAdPlayerInvoker implements Function0 {
    public final int type;
    public final boolean flag;

    public WebViewAdPlayerInvoker(boolean flag, int type) {
        this.type = type;
        this.flag = flag;
    }

    @Override
    public final Object invoke() {
        int type = this.type;
        boolean flag = this.flag;
        switch (type) {
            case 0:
                return WebViewAdPlayer.ൔ(flag);
            case 1:
                return WebViewAdPlayer.ˮ(flag);
            default:
                return WebViewAdPlayer.х(flag);
        }
    }
}
