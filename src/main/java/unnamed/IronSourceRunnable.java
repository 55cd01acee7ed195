/*
 * Defers a single-argument static call on class A, with the stored target as the argument. Action
 * 0 runs ݔ, action 1 runs Ѣ, and all other codes run ജ.
 */
package unnamed;

import com.ironsource.A;

public final class IronSourceRunnable implements Runnable {
    public final int action;
    public final A target;

    public IronSourceRunnable(A a, int i) {
        this.action = i;
        this.target = a;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                A.ݔ(this.target);
                break;
            }
            case 1: {
                A.Ѣ(this.target);
                break;
            }
            default: {
                A.ജ(this.target);
            }
        }
    }
}
