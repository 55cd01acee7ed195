/*
 * Carries an l6 owner and an AdMetaInfo to a later run, which hands both to a static method of l6:
 * b for mode 0, a for every other mode.
 */
package unnamed;

import com.inmobi.ads.AdMetaInfo;

public final class InMobiAdRunnable implements Runnable {

public final int mode;
public final com.inmobi.media.l6 owner;
public final AdMetaInfo info;

public InMobiAdRunnable(com.inmobi.media.l6 owner, AdMetaInfo info, int i) {
    this.mode = i;
    this.owner = owner;
    this.info = info;
}

@Override
public final void run() {
    int i = this.mode;
    AdMetaInfo info = this.info;
    com.inmobi.media.l6 owner = this.owner;
    switch (i) {
        case 0:
            com.inmobi.media.l6.b(owner, info);
            return;
        default:
            com.inmobi.media.l6.a(owner, info);
            return;
    }
}
}
