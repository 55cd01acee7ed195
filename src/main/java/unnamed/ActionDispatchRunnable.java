/*
 * Runnable that forwards one stored target to one of seven static methods on com.applovin.impl.d2,
 * chosen by the type code fixed at construction. Codes 0 to 5 each pick their own method; any
 * other value, negatives included, falls through to the default call, so an unexpected code still
 * runs something rather than failing.
 */
package unnamed;

public final class ActionDispatchRunnable implements Runnable {
    public final int type;
    public final com.applovin.impl.d2 target;

    public ActionDispatchRunnable(com.applovin.impl.d2 target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        int type = this.type;
        com.applovin.impl.d2 target = this.target;
        switch (type) {
            case 0:
                com.applovin.impl.d2.ঢ়(target);
                return;
            case 1:
                com.applovin.impl.d2.Ѣ(target);
                return;
            case 2:
                com.applovin.impl.d2.ໝ(target);
                return;
            case 3:
                com.applovin.impl.d2.ˮ(target);
                return;
            case 4:
                com.applovin.impl.d2.ࡒ(target);
                return;
            case 5:
                com.applovin.impl.d2.ฆ(target);
                return;
            default:
                com.applovin.impl.d2.ဘ(target);
                return;
        }
    }
}
