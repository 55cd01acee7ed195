/*
 * Defers one call on a com.applovin.impl.adview.a instance so it can be posted anywhere a Runnable
 * is accepted. The int given at construction fixes which of five static entry points run()
 * invokes.
 */
package unnamed;

// Runnable that calls a static method on the captured ad view, chosen by `kind`.
public final class AdViewRunnable2 implements Runnable {
    public final int kind;
    public final com.applovin.impl.adview.a target;

    public AdViewRunnable2(com.applovin.impl.adview.a aVar, int i) {
        this.kind = i;
        this.target = aVar;
    }

    @Override
    public final void run() {
        // Kinds 0 to 3 each pick a specific method; every other value, negative ones included,
        // falls to the default branch.
        switch (kind) {
            case 0:
                com.applovin.impl.adview.a.ъ(this.target);
                return;
            case 1:
                com.applovin.impl.adview.a.ဘ(this.target);
                return;
            case 2:
                com.applovin.impl.adview.a.х(this.target);
                return;
            case 3:
                com.applovin.impl.adview.a.ƽ(this.target);
                return;
            default:
                com.applovin.impl.adview.a.ક(this.target);
                return;
        }
    }
}
