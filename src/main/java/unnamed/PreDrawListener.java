/*
 * Forwards pre-draw events to one of two static methods, chosen by kind, and returns that method's
 * boolean; false cancels the current draw pass.
 */
package unnamed;

import android.view.ViewTreeObserver;

public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final int kind;
    public final Object target;

    public PreDrawListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onPreDraw() {
        return switch (kind) {
            case 0 -> com.vungle.ads.internal.c1.d((com.vungle.ads.internal.c1) target);
            default -> com.applovin.impl.j5.ൔ((com.applovin.impl.j5) target);
        };
    }
}
