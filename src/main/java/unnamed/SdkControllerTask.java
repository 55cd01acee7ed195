/*
 * Runnable that carries a v.s controller and a String message and, when run, passes both to one of
 * ten static methods of v.s. Modes 0 to 8 each map to their own method, and any other value goes
 * to ॾ. The pairing is fixed at construction, so the same task repeats the same call.
 */
package unnamed;

public final class SdkControllerTask implements Runnable {
    public final int mode;
    public final com.ironsource.sdk.controller.v.s controller;
    /**
     * Passed as-is to the chosen method; this class neither checks nor alters it, so a null
     * reaches the target unchanged.
     */
    public final String message;

    public SdkControllerTask(com.ironsource.sdk.controller.v.s controller, String message, int mode) {
        this.mode = mode;
        this.controller = controller;
        this.message = message;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                com.ironsource.sdk.controller.v.s.ൔ(this.controller, this.message);
                return;
            case 1:
                com.ironsource.sdk.controller.v.s.ƽ(this.controller, this.message);
                return;
            case 2:
                com.ironsource.sdk.controller.v.s.ъ(this.controller, this.message);
                return;
            case 3:
                com.ironsource.sdk.controller.v.s.ક(this.controller, this.message);
                return;
            case 4:
                com.ironsource.sdk.controller.v.s.દ(this.controller, this.message);
                return;
            case 5:
                com.ironsource.sdk.controller.v.s.ƞ(this.controller, this.message);
                return;
            case 6:
                com.ironsource.sdk.controller.v.s.х(this.controller, this.message);
                return;
            case 7:
                com.ironsource.sdk.controller.v.s.ರ(this.controller, this.message);
                return;
            case 8:
                com.ironsource.sdk.controller.v.s.ˮ(this.controller, this.message);
                return;
            // Negative modes and anything above 8 all land here.
            default:
                com.ironsource.sdk.controller.v.s.ॾ(this.controller, this.message);
                return;
        }
    }
}
