/*
 * Packages a deferred call on a he instance as a Runnable; the constructor's int chooses among
 * five static methods.
 */
package unnamed;

import com.ironsource.he;

// Runnable that calls a static method on the captured object, chosen by `kind`.
public final class HeCallRunnable implements Runnable {
    public final int kind;
    public final he target;

    public HeCallRunnable(he heVar, int i) {
        this.kind = i;
        this.target = heVar;
    }

    @Override
    public final void run() {
        // Kinds 0 to 3 map to fixed methods. Anything else, including out-of-range values, runs
        // the default one.
        switch (kind) {
            case 0:
                he.ൔ(this.target);
                return;
            case 1:
                he.х(this.target);
                return;
            case 2:
                he.ರ(this.target);
                return;
            case 3:
                he.ƽ(this.target);
                return;
            default:
                he.ક(this.target);
                return;
        }
    }
}
