/*
 * Captures everything one load-error notification needs, so it can be posted to another thread and
 * delivered later in a single listener call.
 */
package unnamed;

import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSourceEventListener;

import java.io.IOException;

// Runnable that reports a load error with its captured arguments to a MediaSourceEventListener,
// using the dispatcher's window index and media period id.
public final class LoadErrorRunnable implements Runnable {
    public final MediaSourceEventListener.EventDispatcher dispatcher;
    public final MediaSourceEventListener eventListener;
    public final IOException error;
    public final LoadEventInfo loadEventInfo;
    public final MediaLoadData mediaLoadData;
    public final boolean wasCanceled;

    /**
     * Only references are stored. The event info, media data, exception and flag reach the
     * listener as they were passed in here.
     */
    public LoadErrorRunnable(MediaSourceEventListener.EventDispatcher dispatcher, MediaSourceEventListener eventListener, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
        this.dispatcher = dispatcher;
        this.eventListener = eventListener;
        this.loadEventInfo = loadEventInfo;
        this.mediaLoadData = mediaLoadData;
        this.error = error;
        this.wasCanceled = wasCanceled;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The two dispatcher fields are read when run() executes, not copied at construction, so
        // they reflect the dispatcher's state at that moment.
        this.eventListener.ݔ(this.dispatcher.ൔ, this.dispatcher.ರ, this.loadEventInfo, this.mediaLoadData, this.error, this.wasCanceled);
    }
}
