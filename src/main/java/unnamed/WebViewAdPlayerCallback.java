/*
 * Binds a WebViewAdPlayer into a one-argument Function1 that forwards the argument to a static
 * WebViewAdPlayer method and returns its result. Mode 0 treats the argument as a Throwable for ರ,
 * and any other mode treats it as a StorageEventInfo for દ.
 */
package unnamed;

import com.unity3d.ads.adplayer.WebViewAdPlayer;
import com.unity3d.services.core.device.StorageEventInfo;

import kotlin.jvm.functions.Function1;

public final class WebViewAdPlayerCallback implements Function1 {

    public final int mode;
    public final WebViewAdPlayer player;

    public WebViewAdPlayerCallback(WebViewAdPlayer webViewAdPlayer, int i) {
        this.mode = i;
        this.player = webViewAdPlayer;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.mode;
        WebViewAdPlayer player = this.player;
        switch (i) {
            case 0:
                return WebViewAdPlayer.ರ(player, (Throwable) obj);
            default:
                return WebViewAdPlayer.દ(player, (StorageEventInfo) obj);
        }
    }
}
