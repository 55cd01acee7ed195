/*
 * Defers one of seven static calls on a single target object until the Runnable runs, with the
 * integer kind picking which call; the target is passed unchanged as that call's only argument.
 */
package unnamed;

public final class AdTaskRunnable implements Runnable {
    public final int kind;
    public final com.applovin.impl.f2 target;

    public AdTaskRunnable(com.applovin.impl.f2 target, int i) {
        this.kind = i;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        com.applovin.impl.f2 target = this.target;
        // Kinds 0 to 5 each map to one call; any other value, including negatives and anything
        // from 6 up, falls to the last call, ˮ.
        switch (i) {
            case 0:
                com.applovin.impl.f2.Ѣ(target);
                return;
            case 1:
                com.applovin.impl.f2.ฆ(target);
                return;
            case 2:
                com.applovin.impl.f2.ໝ(target);
                return;
            case 3:
                com.applovin.impl.f2.ဘ(target);
                return;
            case 4:
                com.applovin.impl.f2.ജ(target);
                return;
            case 5:
                com.applovin.impl.f2.ࡒ(target);
                return;
            default:
                com.applovin.impl.f2.ˮ(target);
                return;
        }
    }
}
