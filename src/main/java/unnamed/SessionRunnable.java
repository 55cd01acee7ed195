/*
 * Holds a ta target and, when run, passes it to one of two static w1 methods, chosen by the
 * constructor's int.
 */
package unnamed;

import com.ironsource.ta;
import com.ironsource.w1;

public final class SessionRunnable implements Runnable {
    // Selects which handler is called with the target.
    public final int mode;
    public final ta target;

    public SessionRunnable(ta target, int i) {
        this.mode = i;
        this.target = target;
    }

    @Override
    public final void run() {
        // Mode 0 calls w1.ൔ; any other value calls w1.ರ.
        switch (this.mode) {
            case 0:
                w1.ൔ(this.target);
                break;
            default:
                w1.ರ(this.target);
                break;
        }
    }
}
