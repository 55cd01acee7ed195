/*
 * Lets two completion listeners share one MediaPlayer.OnCompletionListener class: caseIndex 0
 * passes target and player to d.b, any other index passes them to sk0.a.
 */
package unnamed;

import android.media.MediaPlayer;

import com.inmobi.media.sk0;

public final class MediaCompletionDispatcher implements MediaPlayer.OnCompletionListener {
    public final int caseIndex;
    public final Object target;

    public MediaCompletionDispatcher(Object obj, int i) {
        this.caseIndex = i;
        this.target = obj;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        int i = this.caseIndex;
        Object obj = this.target;
        // The target is cast on each completion, so a target of the wrong type fails then, not at
        // construction.
        switch (i) {
            case 0:
                com.vungle.ads.internal.ui.view.d.b((com.vungle.ads.internal.ui.view.d) obj, mediaPlayer);
                return;
            default:
                sk0.a((sk0) obj, mediaPlayer);
                return;
        }
    }
}
