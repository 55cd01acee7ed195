/*
 * Adapts the controller's callback interface to one of two targets, chosen by type, and forwards
 * the received Xb unchanged.
 */
package unnamed;

import com.ironsource.Xb;

public final class ControllerCallbackAdapter2 implements com.ironsource.sdk.controller.l.b {

    public final int type;

    public final Object target;

    public ControllerCallbackAdapter2(Object obj, int type) {
        this.type = type;
        this.target = obj;
    }

    @Override
    public final void a(Xb xb) {
        // The target is cast at call time: a non-zero type casts it to fc, and 0 casts it to
        // sdk.controller.e.
        if (this.type != 0) {
            com.ironsource.fc.ൔ((com.ironsource.fc) this.target, xb);
        } else {
            com.ironsource.sdk.controller.e.ݔ((com.ironsource.sdk.controller.e) this.target, xb);
        }
    }
}
