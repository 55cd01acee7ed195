/*
 * Defers a call that hands a stored boolean to one of seven targets, chosen by kind, when run()
 * executes. Kind 0 notifies the listener held by an AudioRendererEventListener.EventDispatcher,
 * kinds 1 to 5 pass the stored object and flag to static methods in other SDKs, and any other kind
 * treats the object as a WebView.
 */
package unnamed;

import android.content.Context;
import android.webkit.WebView;

import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;

import com.inmobi.media.k30;
import com.ironsource.r9;

public final class EventDispatchTask implements Runnable {

    public final int kind;

    public final Object target;
    public final boolean flag;

    public EventDispatchTask(int i, Object obj, boolean z) {
        this.kind = i;
        this.target = obj;
        this.flag = z;
    }

    @Override
    public final void run() {
        boolean z = this.flag;
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                {
                    AudioRendererEventListener listener = ((AudioRendererEventListener.EventDispatcher) obj).ರ;
                    int utilValue = Util.ൔ;
                    // The flag is delivered as the new skip-silence state, so true and false reach
                    // the listener unchanged.
                    listener.onSkipSilenceEnabledChanged(z);
                    return;
                }
            case 1:
                com.applovin.impl.adview.a.ರ((com.applovin.impl.adview.a) obj, z);
                return;
            case 2:
                com.mbridge.msdk.system.a.ݔ((com.mbridge.msdk.system.a) obj, z);
                return;
            case 3:
                // The stored object must be a Context here, or the cast throws ClassCastException.
                k30.a((Context) obj, z);
                return;
            case 4:
                com.applovin.impl.q4.ॾ((com.applovin.impl.q4) obj, z);
                return;
            case 5:
                r9.ൔ((r9) obj, z);
                return;
            default:
                com.applovin.impl.t8.ൔ((WebView) obj, z);
                return;
        }
    }
}
