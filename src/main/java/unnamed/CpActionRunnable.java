/*
 * Defers a call on a cp object: when run, it passes the stored target and both strings to one of
 * six static cp methods picked by kind.
 */
package unnamed;

import com.inmobi.media.cp;

public final class CpActionRunnable implements Runnable {
    public final String first;
    public final cp target;
    public final String second;
    public final int kind;

    public CpActionRunnable(cp target, String first, String second, int i) {
        this.kind = i;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        String second = this.second;
        String first = this.first;
        cp target = this.target;
        // Values 0 to 4 select a, c, e, f and d; any other value, including negatives, selects b.
        // Every branch passes target, first, second in that order.
        switch(kind) {
        case 0:
            cp.a(target, first, second);
            break;
        case 1:
            cp.c(target, first, second);
            break;
        case 2:
            cp.e(target, first, second);
            break;
        case 3:
            cp.f(target, first, second);
            break;
        case 4:
            cp.d(target, first, second);
            break;
        default:
            cp.b(target, first, second);
        }
    }
}
