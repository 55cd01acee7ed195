/*
 * Undoes a registration when disposed, in one of two ways chosen by mode. Mode 0 removes a pending
 * Runnable from a HandlerContext's ĸ; any other mode detaches a listener from the shared
 * MulticastFileObserver kept for a string key.
 */
package unnamed;

import androidx.datastore.core.MulticastFileObserver;

import java.util.LinkedHashMap;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.android.HandlerContext;

public final class DisposableAction implements DisposableHandle {

    public final int mode;
    public final Object target;
    public final Object callback;

    public DisposableAction(int i, Object obj, Object obj2) {
        this.mode = i;
        this.target = obj;
        this.callback = obj2;
    }

    @Override
    public final void dispose() {
        switch (this.mode) {
            case 0:
                HandlerContext handlerContext = (HandlerContext) this.target;
                handlerContext.ĸ.removeCallbacks((Runnable) this.callback);
                return;
            default:
                String key = (String) this.target;
                Function1 listener = (Function1) this.callback;
                // Holding the class-wide lock ರ makes the lookup, the listener removal and any
                // teardown atomic with respect to other code synchronized on it.
                synchronized (MulticastFileObserver.ರ) {
                    LinkedHashMap linkedHashMap = MulticastFileObserver.ݔ;
                    MulticastFileObserver multicastFileObserver =
                            (MulticastFileObserver) linkedHashMap.get(key);
                    if (multicastFileObserver != null) {
                        multicastFileObserver.ൔ.remove(listener);
                        // The observer leaves the map and stops watching only after its last
                        // listener goes; while others remain it keeps running. A key with no entry
                        // makes dispose do nothing.
                        if (multicastFileObserver.ൔ.isEmpty()) {
                            linkedHashMap.remove(key);
                            multicastFileObserver.stopWatching();
                        }
                    }
                }
                return;
        }
    }
}
