/*
 * Delays one of two static calls on no until run executes, passing the stored target and
 * AdMetaInfo; the constructor's int picks which call.
 */
package unnamed;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.no;

public final class MetaInfoRunnable implements Runnable {
    // Selects which callback receives the ad meta info.
    public final int mode;

    public final no target;

    public final AdMetaInfo info;

    public MetaInfoRunnable(no target, AdMetaInfo adMetaInfo, int i) {
        this.mode = i;
        this.target = target;
        this.info = adMetaInfo;
    }

    @Override
    public final void run() {
        // Only mode 0 reaches no.a; every other value, negatives included, goes to no.b.
        switch (this.mode) {
            case 0:
                no.a(this.target, this.info);
                break;
            default:
                no.b(this.target, this.info);
                break;
        }
    }
}
