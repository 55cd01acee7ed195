/*
 * Packs five static calls on lifecycle.b behind Runnable so each can be posted to a thread or
 * handler; caseIndex chooses the call, and the captured instance is passed to it.
 */
package unnamed;

public final class LifecycleCallbackTask implements Runnable {
    public final int caseIndex;
    public final com.ironsource.lifecycle.b service;

    public LifecycleCallbackTask(com.ironsource.lifecycle.b lifecycle, int i) {
        this.caseIndex = i;
        this.service = lifecycle;
    }

    @Override
    public final void run() {
        int i = this.caseIndex;
        com.ironsource.lifecycle.b lifecycle = this.service;
        // 0 to 3 map to separate methods; 4 and any value outside 0 to 3 land on the default, so
        // an out-of-range index runs the fifth call rather than failing.
        switch (i) {
            case 0:
                com.ironsource.lifecycle.b.ൔ(lifecycle);
                return;
            case 1:
                com.ironsource.lifecycle.b.ರ(lifecycle);
                return;
            case 2:
                com.ironsource.lifecycle.b.ݔ(lifecycle);
                return;
            case 3:
                com.ironsource.lifecycle.b.ƽ(lifecycle);
                return;
            default:
                com.ironsource.lifecycle.b.х(lifecycle);
                return;
        }
    }
}
