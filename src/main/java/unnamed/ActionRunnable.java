/*
 * Pairs a k4 target with an integer selector so that run() passes the target to one of three
 * static k4 methods, picked by the selector fixed at construction.
 */
package unnamed;

import com.applovin.impl.k4;

public final class ActionRunnable implements Runnable {
    // Selects which action runs
    public final int type;
    public final k4 target;

    public ActionRunnable(k4 k4Var, int i) {
        this.type = i;
        this.target = k4Var;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                k4.ರ(this.target);
                return;
            case 1:
                k4.х(this.target);
                return;
            // Any selector other than 0 or 1, including negatives, reaches this third method.
            default:
                k4.ƽ(this.target);
                return;
        }
    }
}
