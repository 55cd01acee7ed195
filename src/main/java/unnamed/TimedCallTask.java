/*
 * Defers one of four static calls on f3$a, each given the stored T0 and long. Kinds 0, 1 and 2
 * pick ൔ, ರ and ક, and any other kind picks ݔ.
 */
package unnamed;

import com.ironsource.T0;
import com.ironsource.f3$a;

public final class TimedCallTask implements Runnable {

    public final int kind;

    public final T0 target;
    public final long timestamp;

    public TimedCallTask(T0 t0, long j, int i) {
        this.kind = i;
        this.target = t0;
        this.timestamp = j;
    }

    @Override
    public final void run() {
        long j = this.timestamp;
        T0 t0 = this.target;
        switch (this.kind) {
            case 0:
                f3$a.ൔ(t0, j);
                break;
            case 1:
                f3$a.ರ(t0, j);
                break;
            case 2:
                f3$a.ક(t0, j);
                break;
            default:
                f3$a.ݔ(t0, j);
                break;
        }
    }
}
