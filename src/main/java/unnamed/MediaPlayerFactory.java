/*
 * Returns a new MediaPlayer built with the given context on every call.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;

public abstract class MediaPlayerFactory {
    public static MediaPlayer createMediaPlayer(Context context) {
        return new MediaPlayer(context);
    }
}
