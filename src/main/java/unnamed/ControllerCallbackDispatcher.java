/*
 * Routes a controller message to one of three static handlers chosen by selector; target is held
 * as Object and cast in each branch.
 */
package unnamed;

public final class ControllerCallbackDispatcher implements com.ironsource.sdk.controller.l.a {
    public final int selector;
    public final Object target;

    public ControllerCallbackDispatcher(Object obj, int i) {
        this.selector = i;
        this.target = obj;
    }

    @Override
    public final void a(com.ironsource.sdk.controller.f.a message) {
        int i = this.selector;
        Object obj = this.target;
        // Selectors 0 and 1 need an fc target and any other selector an e; a mismatch throws
        // ClassCastException when a message arrives, not at construction.
        switch (i) {
            case 0:
                com.ironsource.fc.ƽ((com.ironsource.fc) obj, message);
                return;
            case 1:
                com.ironsource.fc.ݔ((com.ironsource.fc) obj, message);
                return;
            default:
                com.ironsource.sdk.controller.e.ൔ((com.ironsource.sdk.controller.e) obj, message);
                return;
        }
    }
}
