/*
 * Lets three video-size listeners share one MediaPlayer.OnVideoSizeChangedListener class,
 * forwarding the player, width and height to a static a method on d, jw or ts according to
 * caseIndex.
 */
package unnamed;

import android.media.MediaPlayer;

import com.inmobi.media.jw;
import com.inmobi.media.ts;

public final class VideoSizeChangedDispatcher implements MediaPlayer.OnVideoSizeChangedListener {
    public final int caseIndex;
    public final Object target;

    public VideoSizeChangedDispatcher(Object obj, int i) {
        this.caseIndex = i;
        this.target = obj;
    }

    @Override
    public final void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        int index = this.caseIndex;
        Object obj = this.target;
        // The target is cast at call time: index 0 needs a d, 1 a jw and any other index a ts; a
        // mismatched target throws ClassCastException on the first size change.
        switch (index) {
            case 0:
                com.vungle.ads.internal.ui.view.d.a((com.vungle.ads.internal.ui.view.d) obj, mediaPlayer, width, height);
                return;
            case 1:
                jw.a((jw) obj, mediaPlayer, width, height);
                return;
            default:
                ts.a((ts) obj, mediaPlayer, width, height);
                return;
        }
    }
}
