/*
 * Defers a call to one of three static f1 methods on the stored target, chosen by kind: 0 calls ƞ,
 * 1 calls ರ, and any other value calls ݔ.
 */
package unnamed;

import com.applovin.impl.f1;

public final class F1ActionRunnable implements Runnable {
    public final f1 target;
    public final int kind;

    public F1ActionRunnable(f1 target, int i) {
        this.kind = i;
        this.target = target;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        f1 target = this.target;
        switch(kind) {
        case 0:
            f1.ƞ(target);
            break;
        case 1:
            f1.ರ(target);
            break;
        default:
            f1.ݔ(target);
        }
    }
}
