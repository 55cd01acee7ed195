/*
 * Binds a key to its parent CompositeMediaSource, so when this caller is invoked with a
 * BaseMediaSource and a Timeline, the parent's ի method receives the key, the source and the
 * timeline together.
 */
package unnamed;

import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.source.BaseMediaSource;
import androidx.media3.exoplayer.source.CompositeMediaSource;
import androidx.media3.exoplayer.source.MediaSource;

public final class SourceInfoForwarder implements MediaSource.MediaSourceCaller {
    public final CompositeMediaSource source;
    public final Object key;

    public SourceInfoForwarder(CompositeMediaSource compositeMediaSource, Object obj) {
        this.source = compositeMediaSource;
        this.key = obj;
    }

    @Override
    public final void ൔ(BaseMediaSource mediaSource, Timeline timeline) {
        this.source.ի(this.key, mediaSource, timeline);
    }
}
