/*
 * Ties a menu provider's registration to a lifecycle: when the observed owner reaches ON_DESTROY
 * the provider is removed from the MenuHostHelper, and every other event is ignored.
 */
package unnamed;

import androidx.core.view.MenuHostHelper;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class MenuHostObserver implements LifecycleEventObserver {
    public final MenuHostHelper helper;
    public final MenuProvider menuProvider;

    public MenuHostObserver(MenuHostHelper menuHostHelper, MenuProvider menuProvider) {
        this.helper = menuHostHelper;
        this.menuProvider = menuProvider;
    }

    @Override // androidx.lifecycle.LifecycleEventObserver
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        MenuHostHelper menuHostHelper = this.helper;
        // Removal happens only on destroy, so stopping alone leaves the provider registered.
        if (event == Lifecycle.Event.ON_DESTROY) {
            menuHostHelper.removeMenuProvider(this.menuProvider);
        }
    }
}
