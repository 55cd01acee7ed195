/*
 * Delivers a DecoderCounters object to the listener held by a video EventDispatcher, and is meant
 * to be posted to another thread. Kind 0 calls the listener's ક method directly. Any other kind
 * first enters and leaves the counters' monitor, then calls Ѣ. Both branches read the listener
 * from the dispatcher's ರ field when run executes, not when the runnable is built.
 */
package unnamed;

import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.video.VideoRendererEventListener;

public final class DecoderCountersRunnable implements Runnable {
    public final int kind;
    public final VideoRendererEventListener.EventDispatcher dispatcher;
    public final DecoderCounters counters;

    public DecoderCountersRunnable(VideoRendererEventListener.EventDispatcher eventDispatcher, DecoderCounters decoderCounters, int i) {
        this.kind = i;
        this.dispatcher = eventDispatcher;
        this.counters = decoderCounters;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                {
                    VideoRendererEventListener.EventDispatcher eventDispatcher = this.dispatcher;
                    DecoderCounters decoderCounters = this.counters;
                    VideoRendererEventListener videoRendererEventListener = eventDispatcher.ರ;
                    int i = Util.ൔ;
                    // Kind 0 reports without touching the counters' monitor.
                    videoRendererEventListener.ક(decoderCounters);
                    return;
                }
            default:
                {
                    VideoRendererEventListener.EventDispatcher eventDispatcher = this.dispatcher;
                    DecoderCounters decoderCounters = this.counters;
                    // Take and release the counters' lock before reporting them.
                    synchronized (decoderCounters) {}
                    // Because the monitor was acquired just above, Java's memory model makes
                    // writes that another thread made while holding that monitor visible before
                    // the listener reads the counters.
                    VideoRendererEventListener videoRendererEventListener = eventDispatcher.ರ;
                    int i = Util.ൔ;
                    videoRendererEventListener.Ѣ(decoderCounters);
                    return;
                }
        }
    }
}
