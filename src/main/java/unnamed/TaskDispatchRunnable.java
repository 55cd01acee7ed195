/*
 * Runnable that passes its stored target to one of four static methods of com.inmobi.media.lo
 * chosen by the type code: 0 selects c, 1 selects a, 2 selects b and any other value selects e.
 */
package unnamed;

import com.inmobi.media.lo;

public final class TaskDispatchRunnable implements Runnable {
    public final int type;
    public final lo target;

    public TaskDispatchRunnable(lo target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        int type = this.type;
        lo target = this.target;
        switch (type) {
            case 0:
                lo.c(target);
                return;
            case 1:
                lo.a(target);
                return;
            case 2:
                lo.b(target);
                return;
            default:
                lo.e(target);
                return;
        }
    }
}
