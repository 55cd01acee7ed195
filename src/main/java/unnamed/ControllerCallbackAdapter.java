/*
 * Forwards each received f.a value to a static method of fc, together with a stored fc instance
 * and a target whose expected type depends on mode.
 */
package unnamed;

import android.app.Activity;

import com.ironsource.K8;

public final class ControllerCallbackAdapter implements com.ironsource.sdk.controller.l.a {
    public final int mode;
    public final com.ironsource.fc holder;
    /**
     * This is held as Object. It must be an Activity when mode is 0 and a K8 for any other mode,
     * or the cast in a throws ClassCastException.
     */
    public final Object target;

    public ControllerCallbackAdapter(com.ironsource.fc fcVar, Object obj, int i) {
        this.mode = i;
        this.holder = fcVar;
        this.target = obj;
    }

    @Override
    public final void a(com.ironsource.sdk.controller.f.a aVar) {
        Object obj = this.target;
        com.ironsource.fc fcVar = this.holder;
        switch (this.mode) {
            case 0:
                com.ironsource.fc.ರ(fcVar, (Activity) obj, aVar);
                return;
            default:
                com.ironsource.fc.х(fcVar, (K8) obj, aVar);
                return;
        }
    }
}
