/*
 * A no-argument function over a stored pn instance. Kind 0 calls the one-argument pn.a, and any
 * other kind calls the two-argument overload with the fixed text "IncompleteLogFinalizer".
 */
package unnamed;

import com.inmobi.media.pn;

import kotlin.jvm.functions.Function0;

public final class LogFinalizerGetter implements Function0 {
    public final int kind;
    public final pn logger;

    public LogFinalizerGetter(pn pnVar, int i) {
        this.kind = i;
        this.logger = pnVar;
    }

    @Override
    public final Object invoke() {
        pn pnVar = this.logger;
        switch (this.kind) {
            case 0:
                return pn.a(pnVar);
            default:
                // The string is a constant, so every nonzero kind makes an identical call.
                return pn.a(pnVar, "IncompleteLogFinalizer");
        }
    }
}
