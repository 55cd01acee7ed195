/*
 * Reacts to lifecycle events for a target held as Object; kinds 0 and 1 expect a
 * ComponentActivity, and any other kind expects a SavedStateRegistryImpl. Kind 0 handles stops
 * itself, and kind 1 forwards every owner and event to a static method on ComponentActivity. The
 * default branch keeps a boolean field of the registry in step with start and stop.
 */
package unnamed;

import android.view.View;
import android.view.Window;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.savedstate.internal.SavedStateRegistryImpl;

public final class LifecycleStateObserver implements LifecycleEventObserver {
    public final int kind;
    public final Object target;

    public LifecycleStateObserver(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // androidx.lifecycle.LifecycleEventObserver
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                ComponentActivity componentActivity = (ComponentActivity) obj;
                int ignored = ComponentActivity.ঢ়;
                if (event == Lifecycle.Event.ON_STOP) {
                    Window window = componentActivity.getWindow();
                    // peekDecorView returns null when the decor view has not been created yet, so
                    // a stop with no window, or before the window's view exists, does nothing
                    // instead of creating one.
                    View peekDecorView = window != null ? window.peekDecorView() : null;
                    if (peekDecorView != null) {
                        peekDecorView.cancelPendingInputEvents();
                        return;
                    }
                    return;
                }
                return;
            case 1:
                ComponentActivity.ဘ((ComponentActivity) obj, lifecycleOwner, event);
                return;
            default:
                SavedStateRegistryImpl savedStateRegistryImpl = (SavedStateRegistryImpl) obj;
                if (event == Lifecycle.Event.ON_START) {
                    // Set true on ON_START and false on ON_STOP; every other event, ON_RESUME and
                    // ON_DESTROY included, leaves the field unchanged.
                    savedStateRegistryImpl.દ = true;
                    return;
                } else if (event == Lifecycle.Event.ON_STOP) {
                    savedStateRegistryImpl.દ = false;
                    return;
                } else {
                    return;
                }
        }
    }
}
