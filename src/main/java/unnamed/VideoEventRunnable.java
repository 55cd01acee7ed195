/*
 * Reports an int and a long to the listener held by a video EventDispatcher. Kind 0 calls
 * onDroppedFrames(count, timestampUs) and kind 1 calls ࡒ with the same pair. The constructor that
 * was chosen decides the kind, and the listener is read from the dispatcher's ರ field at run time.
 */
package unnamed;

import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.video.VideoRendererEventListener;

public final class VideoEventRunnable implements Runnable {
    public final int kind;
    public final VideoRendererEventListener.EventDispatcher dispatcher;
    public final int count;
    public final long timestampUs;

    /**
     * Overload resolution on argument order sets the kind. (d, 5, 1000L) gives kind 0 and (d,
     * 1000L, 5) gives kind 1. Two int arguments fit both constructors equally, so such a call is
     * ambiguous and does not compile.
     */
    public VideoEventRunnable(VideoRendererEventListener.EventDispatcher eventDispatcher, int i, long j) {
        this.kind = 0;
        this.dispatcher = eventDispatcher;
        this.count = i;
        this.timestampUs = j;
    }

    /**
     * Sets kind 1, which run sends to the default branch and so to ࡒ rather than onDroppedFrames.
     */
    public VideoEventRunnable(VideoRendererEventListener.EventDispatcher eventDispatcher, long j, int i) {
        this.kind = 1;
        this.dispatcher = eventDispatcher;
        this.timestampUs = j;
        this.count = i;
    }

    @Override
    public final void run() {
        int i = this.kind;
        int i2 = this.count;
        long j = this.timestampUs;
        VideoRendererEventListener.EventDispatcher eventDispatcher = this.dispatcher;
        switch (i) {
            case 0:
                VideoRendererEventListener videoRendererEventListener = eventDispatcher.ರ;
                int i3 = Util.ൔ;
                videoRendererEventListener.onDroppedFrames(i2, j);
                return;
            default:
                VideoRendererEventListener videoRendererEventListener2 = eventDispatcher.ರ;
                int i4 = Util.ൔ;
                videoRendererEventListener2.ࡒ(i2, j);
                return;
        }
    }
}
