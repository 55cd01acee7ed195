/*
 * Copies one bit of the controllable insets mask into a shared AtomicBoolean each time the window
 * reports a change.
 */
package unnamed;

import android.view.WindowInsetsController;

import java.util.concurrent.atomic.AtomicBoolean;

public final class InsetsChangeListener implements WindowInsetsController.OnControllableInsetsChangedListener {
    public final AtomicBoolean visible;

    public InsetsChangeListener(AtomicBoolean visible) {
        this.visible = visible;
    }

    @Override // android.view.WindowInsetsController.OnControllableInsetsChangedListener
    public final void onControllableInsetsChanged(WindowInsetsController windowInsetsController, int typeMask) {
        // Tests bit value 8: a mask of 9 stores true and a mask of 3 stores false.
        this.visible.set((typeMask & 8) != 0);
    }
}
