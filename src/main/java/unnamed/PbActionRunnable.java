/*
 * Wraps a pb instance and a selector in a Runnable whose run() passes the instance to one of three
 * static pb methods, fixed at construction.
 */
package unnamed;

import com.ironsource.pb;

public final class PbActionRunnable implements Runnable {
    // Selects which action runs
    public final int type;
    public final pb target;

    public PbActionRunnable(pb pbVar, int i) {
        this.type = i;
        this.target = pbVar;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                pb.х(this.target);
                return;
            case 1:
                pb.દ(this.target);
                return;
            // Any selector other than 0 or 1, including negatives, lands here.
            default:
                pb.ƽ(this.target);
                return;
        }
    }
}
