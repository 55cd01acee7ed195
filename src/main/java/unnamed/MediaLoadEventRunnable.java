/*
 * Delivers one media-source load event to a listener when run. The dispatcher's ൔ and ರ fields are
 * read at that point and passed to the listener, together with the stored LoadEventInfo and
 * MediaLoadData.
 */
package unnamed;

import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSourceEventListener;

public final class MediaLoadEventRunnable implements Runnable {

    public final LoadEventInfo loadEventInfo;

    public final int type;

    public final MediaLoadData mediaLoadData;

    public final MediaSourceEventListener.EventDispatcher eventDispatcher;

    public final MediaSourceEventListener listener;

    public MediaLoadEventRunnable(MediaSourceEventListener.EventDispatcher eventDispatcher, MediaSourceEventListener mediaSourceEventListener, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, int type) {
        this.type = type;
        this.eventDispatcher = eventDispatcher;
        this.listener = mediaSourceEventListener;
        this.loadEventInfo = loadEventInfo;
        this.mediaLoadData = mediaLoadData;
    }

    @Override
    public final void run() {
        // The fields are copied into locals so that every branch passes the same four values.
        MediaSourceEventListener.EventDispatcher eventDispatcher = this.eventDispatcher;
        MediaSourceEventListener mediaSourceEventListener = this.listener;
        LoadEventInfo loadEventInfo = this.loadEventInfo;
        MediaLoadData mediaLoadData = this.mediaLoadData;
        // Type 0 calls the listener's ൔ callback and type 1 calls ક. Every other value, for
        // example 2, falls to the default and calls ƽ, so an out-of-range type still sends an
        // event rather than doing nothing.
        switch (this.type) {
            case 0:
                // The dispatcher's two fields come first, in the order ൔ then ರ, followed by the
                // load info and then the media data.
                mediaSourceEventListener.ൔ(eventDispatcher.ൔ, eventDispatcher.ರ, loadEventInfo, mediaLoadData);
                return;
            case 1:
                mediaSourceEventListener.ક(eventDispatcher.ൔ, eventDispatcher.ರ, loadEventInfo, mediaLoadData);
                return;
            default:
                mediaSourceEventListener.ƽ(eventDispatcher.ൔ, eventDispatcher.ರ, loadEventInfo, mediaLoadData);
                return;
        }
    }
}
