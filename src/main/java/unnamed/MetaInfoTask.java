/*
 * Defers delivery of an AdMetaInfo to a w6 owner through a static w6 method: b when kind is 0, a
 * for any other kind, each taking the owner first and the info second.
 */
package unnamed;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.w6;

public final class MetaInfoTask implements Runnable {
    public final AdMetaInfo adInfo;
    public final w6 owner;
    public final int kind;

    public MetaInfoTask(w6 owner, AdMetaInfo info, int i) {
        this.kind = i;
        this.owner = owner;
        this.adInfo = info;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        AdMetaInfo info = this.adInfo;
        w6 owner = this.owner;
        switch(kind) {
        case 0:
            w6.b(owner, info);
            break;
        default:
            w6.a(owner, info);
        }
    }
}
