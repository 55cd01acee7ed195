/*
 * Defers a call carrying one long. Kind 0 hands the value to the ರ listener of an audio
 * EventDispatcher through method દ; any other kind passes target and value to fb.ࡒ. The target is
 * stored untyped, so kind must match its class.
 */
package unnamed;

import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;

public final class PositionDispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final long value;

    public PositionDispatchRunnable(Object obj, long value, int i) {
        this.kind = i;
        this.target = obj;
        this.value = value;
    }

    @Override
    public final void run() {
        int i = this.kind;
        long value = this.value;
        Object obj = this.target;
        switch (i) {
            case 0:
                AudioRendererEventListener listener = ((AudioRendererEventListener.EventDispatcher) obj).ರ;
                int ignored = Util.ൔ;
                listener.દ(value);
                return;
            default:
                com.ironsource.fb.ࡒ((com.ironsource.fb) obj, value);
                return;
        }
    }
}
