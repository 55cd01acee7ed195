/*
 * Routes a click on a test-mode screen to one of four static handlers, passing the screen and the
 * clicked view.
 */
package unnamed;

import android.view.View;

public final class TestModeClickListener implements View.OnClickListener {

    public final int type;

    public final com.applovin.impl.mediation.debugger.ui.testmode.a screen;

    public TestModeClickListener(com.applovin.impl.mediation.debugger.ui.testmode.a screen, int type) {
        this.type = type;
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        int i = this.type;
        com.applovin.impl.mediation.debugger.ui.testmode.a screen = this.screen;
        // Types 0, 1 and 2 call х, ݔ and ರ. Any other value, such as 3 or a negative number, falls
        // through to ൔ, so every click reaches some handler.
        if (i == 0) {
            com.applovin.impl.mediation.debugger.ui.testmode.a.х(screen, view);
        } else if (i == 1) {
            com.applovin.impl.mediation.debugger.ui.testmode.a.ݔ(screen, view);
        } else if (i == 2) {
            com.applovin.impl.mediation.debugger.ui.testmode.a.ರ(screen, view);
        } else {
            com.applovin.impl.mediation.debugger.ui.testmode.a.ൔ(screen, view);
        }
    }
}
