/*
 * Bridges the AndroidX context-available callback to a static ComponentActivity method, passing
 * both the activity captured at construction and the one the callback delivers.
 */
package unnamed;

import androidx.activity.ComponentActivity;
import androidx.activity.contextaware.OnContextAvailableListener;

public final class ContextAvailableListener implements OnContextAvailableListener {
    public final ComponentActivity activity;

    public ContextAvailableListener(ComponentActivity componentActivity) {
        this.activity = componentActivity;
    }

    @Override // androidx.activity.contextaware.OnContextAvailableListener
    public final void ൔ(ComponentActivity context) {
        ComponentActivity.ࡒ(this.activity, context);
    }
}
