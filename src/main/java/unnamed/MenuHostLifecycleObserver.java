/*
 * Ties a menu provider to a lifecycle at a chosen minimum state. When the lifecycle rises into
 * that state the provider joins the helper's list and the menu is invalidated; when it falls back
 * out, the provider is removed and the menu invalidated again; on destroy the helper's ݔ method
 * receives the provider.
 */
package unnamed;

import androidx.core.view.MenuHostHelper;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.concurrent.CopyOnWriteArrayList;

public final class MenuHostLifecycleObserver implements LifecycleEventObserver {
    public final MenuHostHelper helper;
    public final Lifecycle.State minState;
    public final MenuProvider provider;

    public MenuHostLifecycleObserver(MenuHostHelper helper, Lifecycle.State minState, MenuProvider provider) {
        this.helper = helper;
        this.minState = minState;
        this.provider = provider;
    }

    @Override
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        MenuHostHelper host = this.helper;
        Runnable invalidateCallback = host.mOnInvalidateMenuCallback;
        CopyOnWriteArrayList providers = host.mMenuProviders;
        // A minState other than CREATED, STARTED or RESUMED maps to no event, so this observer
        // never adds the provider.
        Lifecycle.State state = this.minState;
        // Event that moves the lifecycle up into the target state
        Lifecycle.Event upEvent;
        switch(state) {
        case CREATED:
            upEvent = Lifecycle.Event.ON_CREATE;
            break;
        case STARTED:
            upEvent = Lifecycle.Event.ON_START;
            break;
        case RESUMED:
            upEvent = Lifecycle.Event.ON_RESUME;
            break;
        default:
            upEvent = null;
        }

        MenuProvider menuProvider = this.provider;
        // Example: with minState STARTED the provider is added on ON_START and removed on ON_STOP,
        // while ON_CREATE, ON_RESUME and ON_PAUSE change nothing.
        if (event == upEvent) {
            providers.add(menuProvider);
            invalidateCallback.run();
        } else {
            // ON_DESTROY is tested before the down event, so for minState CREATED, whose down
            // event is also ON_DESTROY, the helper's ݔ method runs instead of the plain remove
            // below and no invalidation happens in this method.
            if (event == Lifecycle.Event.ON_DESTROY) {
                host.ݔ(menuProvider);
                return;
            }

            // Event that moves the lifecycle down out of the target state
            Lifecycle.Event downEvent;
            switch(state) {
            case CREATED:
                downEvent = Lifecycle.Event.ON_DESTROY;
                break;
            case STARTED:
                downEvent = Lifecycle.Event.ON_STOP;
                break;
            case RESUMED:
                downEvent = Lifecycle.Event.ON_PAUSE;
                break;
            default:
                downEvent = null;
            }

            if (event == downEvent) {
                providers.remove(menuProvider);
                invalidateCallback.run();
            }
        }
    }
}
