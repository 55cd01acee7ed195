/*
 * Defers one of three static pf0 calls on a stored pf0: kind 0 calls c, 1 calls b, and any other
 * value calls a.
 */
package unnamed;

import com.inmobi.media.pf0;

public final class PfRunnable implements Runnable {
    public final int kind;
    public final pf0 target;

    public PfRunnable(pf0 pf, int i) {
        this.kind = i;
        this.target = pf;
    }

    @Override
    public final void run() {
        int i = this.kind;
        pf0 pf = this.target;
        switch (i) {
            case 0:
                pf0.c(pf);
                return;
            case 1:
                pf0.b(pf);
                return;
            default:
                pf0.a(pf);
                return;
        }
    }
}
