/*
 * Defers work on a t3 instance: mode 0 calls its instance method h, and every other mode calls the
 * static ൔ with the instance as its argument.
 */
package unnamed;

public final class ApplovinTaskRunnable implements Runnable {
    public final int mode;
    public final com.applovin.impl.t3 owner;

    public ApplovinTaskRunnable(com.applovin.impl.t3 task, int i) {
        this.mode = i;
        this.owner = task;
    }

    @Override
    public final void run() {
        int i = this.mode;
        com.applovin.impl.t3 owner = this.owner;
        switch (i) {
            case 0:
                owner.h();
                return;
            default:
                com.applovin.impl.t3.ൔ(owner);
                return;
        }
    }
}
