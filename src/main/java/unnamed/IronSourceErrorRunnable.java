/*
 * Holds a Throwable and an A target so that run can later pass both to a static method of A.
 * Action 0 selects ƞ and any other code selects ॾ.
 */
package unnamed;

import com.ironsource.A;

public final class IronSourceErrorRunnable implements Runnable {
    public final int action;
    public final A target;
    public final Throwable error;

    public IronSourceErrorRunnable(Throwable th, A a, int i) {
        this.action = i;
        this.error = th;
        this.target = a;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                A.ƞ(this.error, this.target);
                break;
            }
            default: {
                A.ॾ(this.error, this.target);
            }
        }
    }
}
