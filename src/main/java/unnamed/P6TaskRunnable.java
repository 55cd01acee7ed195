/*
 * Defers one of six static p6 methods, each taking the stored p6 target as its only argument.
 * Codes 0 to 4 map in order to ࠂ, Ά, ի, ĸ and ໝ, and any other code runs Ψ.
 */
package unnamed;

import com.ironsource.p6;

public final class P6TaskRunnable implements Runnable {
    public final int action;
    public final p6 target;

    public P6TaskRunnable(p6 task, int i) {
        this.action = i;
        this.target = task;
    }

    @Override
    public final void run() {
        // The default branch also catches negative or out-of-range codes, so a mistyped code
        // silently runs Ψ.
        switch (this.action) {
            case 0: {
                p6.ࠂ(this.target);
                break;
            }
            case 1: {
                p6.Ά(this.target);
                break;
            }
            case 2: {
                p6.ի(this.target);
                break;
            }
            case 3: {
                p6.ĸ(this.target);
                break;
            }
            case 4: {
                p6.ໝ(this.target);
                break;
            }
            default: {
                p6.Ψ(this.target);
            }
        }
    }
}
