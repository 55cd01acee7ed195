/*
 * Implements two listener interfaces by forwarding each callback a, together with the stored
 * controller, to a static method of v. d7 data goes to ൔ and g7 data goes to х.
 */
package unnamed;

import com.ironsource.d7;
import com.ironsource.g7;
import com.ironsource.h7;
import com.ironsource.m4;
import com.ironsource.sdk.controller.v;

public final class SdkListenerAdapter implements h7, m4.d {
    public final v controller;

    public SdkListenerAdapter(v controller) {
        this.controller = controller;
    }

    @Override
    public void a(d7 data) {
        v.ൔ(this.controller, data);
    }

    @Override
    public void a(g7 data) {
        v.х(this.controller, data);
    }
}
