/*
 * Defers delivery of a LevelPlayAdError to one of two static fb methods, chosen by which
 * constructor was used.
 */
package unnamed;

import com.ironsource.fb;
import com.unity3d.mediation.LevelPlayAdError;

public final class LevelPlayErrorRunnable implements Runnable {
    public final int kind;
    public final fb source;
    public final LevelPlayAdError error;

    /**
     * Argument order alone selects the path: passing the error first sets kind 0 (fb.ъ), passing
     * the source first sets kind 1 (fb.ဘ); both store the same two fields.
     */
    public LevelPlayErrorRunnable(LevelPlayAdError levelPlayAdError, fb source) {
        this.kind = 0;
        this.error = levelPlayAdError;
        this.source = source;
    }

    public LevelPlayErrorRunnable(fb source, LevelPlayAdError levelPlayAdError) {
        this.kind = 1;
        this.source = source;
        this.error = levelPlayAdError;
    }

    @Override
    public final void run() {
        int i = this.kind;
        LevelPlayAdError levelPlayAdError = this.error;
        fb source = this.source;
        switch (i) {
            case 0:
                fb.ъ(source, levelPlayAdError);
                return;
            default:
                fb.ဘ(source, levelPlayAdError);
                return;
        }
    }
}
