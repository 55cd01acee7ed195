/*
 * Runnable that delivers a decoder-counters event to the AudioRendererEventListener held in the
 * dispatcher's ರ field: mode 0 calls the listener's ƽ method, and any other mode first
 * synchronizes on the counters and then calls ˮ.
 */
package unnamed;

import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;

public final class AudioEventTask implements Runnable {
    public final int mode;
    public final AudioRendererEventListener.EventDispatcher dispatcher;
    public final DecoderCounters counters;

    public AudioEventTask(AudioRendererEventListener.EventDispatcher dispatcher, DecoderCounters counters, int mode) {
        this.mode = mode;
        this.dispatcher = dispatcher;
        this.counters = counters;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                AudioRendererEventListener.EventDispatcher eventDispatcher = this.dispatcher;
                DecoderCounters decoderCounters = this.counters;
                AudioRendererEventListener audioRendererEventListener = eventDispatcher.ರ;
                int i = Util.ൔ;
                audioRendererEventListener.ƽ(decoderCounters);
                return;
            default:
                AudioRendererEventListener.EventDispatcher disableDispatcher = this.dispatcher;
                DecoderCounters disabledCounters = this.counters;
                // The empty block takes and releases the counters' monitor, so under Java memory
                // rules, writes another thread made to the counters while holding that lock are
                // visible before the listener reads them.
                synchronized (disabledCounters) {
                }
                AudioRendererEventListener disableListener = disableDispatcher.ರ;
                int j = Util.ൔ;
                disableListener.ˮ(disabledCounters);
                return;
        }
    }
}
