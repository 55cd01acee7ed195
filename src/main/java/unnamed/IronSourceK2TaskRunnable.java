/*
 * Defers one of five static calls on K2, each given the stored target. Kinds 0 to 3 select ສ, ĸ,
 * ঢ় and ի in turn, and any other value, negatives included, selects ໝ.
 */
package unnamed;

import com.ironsource.K2;

public final class IronSourceK2TaskRunnable implements Runnable {
    public final int kind;
    public final K2 target;

    public IronSourceK2TaskRunnable(K2 target, int i) {
        this.kind = i;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        K2 target = this.target;
        switch (i) {
            case 0:
                K2.ສ(target);
                return;
            case 1:
                K2.ĸ(target);
                return;
            case 2:
                K2.ঢ়(target);
                return;
            case 3:
                K2.ի(target);
                return;
            default:
                K2.ໝ(target);
                return;
        }
    }
}
