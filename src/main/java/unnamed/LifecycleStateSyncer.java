/*
 * Moves one observer of a LifecycleRegistry, one Lifecycle.Event per loop turn, toward the state
 * held in the registry's ъ field: caseIndex 0 walks it down, any other index walks it up. The
 * function takes a map entry whose key is the observer and whose value is its ObserverWithState,
 * and returns Unit. Each turn maps the current state to the adjacent event, adds a value to the
 * registry's દ list, dispatches the event with the owner, then passes the list to CollectionsKt.ࢍ.
 * Both walks stop early when ƞ is set or the observer fails the check against the registry's map.
 */
package unnamed;

import androidx.lifecycle.FastSafeIterableMap;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import java.util.ArrayList;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class LifecycleStateSyncer implements Function1 {
    public final int caseIndex;
    public final LifecycleOwner owner;
    public final LifecycleRegistry registry;

    public LifecycleStateSyncer(LifecycleRegistry lifecycleRegistry, LifecycleOwner lifecycleOwner, int i) {
        this.caseIndex = i;
        this.registry = lifecycleRegistry;
        this.owner = lifecycleOwner;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.ൔ;
        Map.Entry entry = (Map.Entry) obj;
        int i = this.caseIndex;
        LifecycleOwner lifecycleOwner = this.owner;
        LifecycleRegistry lifecycleRegistry = this.registry;
        switch (i) {
            case 0:
                entry.getClass();
                LifecycleObserver lifecycleObserver = (LifecycleObserver) entry.getKey();
                LifecycleRegistry.ObserverWithState value = (LifecycleRegistry.ObserverWithState) entry.getValue();
                // Downward walk: runs while the observer's state is above the target.
                while (value.ൔ.compareTo(lifecycleRegistry.ъ) > 0 && !lifecycleRegistry.ƞ) {
                    ArrayList list = lifecycleRegistry.દ;
                    FastSafeIterableMap map = lifecycleRegistry.ݔ;
                    map.getClass();
                    lifecycleObserver.getClass();
                    // Checked on every turn rather than once, so a map change made during an
                    // earlier dispatch ends the walk.
                    if (!map.ൔ.ൔ(lifecycleObserver)) {
                        break;
                    }
                    // Event that moves down from the observer's current state
                    Lifecycle.Event downFrom;
                    // Lifecycle.State ordinals are DESTROYED 0, INITIALIZED 1, CREATED 2, STARTED
                    // 3, RESUMED 4, so RESUMED yields ON_PAUSE, STARTED ON_STOP and CREATED
                    // ON_DESTROY; e.g. RESUMED toward CREATED dispatches ON_PAUSE, then ON_STOP if
                    // the state has reached STARTED.
                    switch (value.ൔ.ordinal()) {
                        case 2:
                            downFrom = Lifecycle.Event.ON_DESTROY;
                            break;
                        case 3:
                            downFrom = Lifecycle.Event.ON_STOP;
                            break;
                        case 4:
                            downFrom = Lifecycle.Event.ON_PAUSE;
                            break;
                        default:
                            downFrom = null;
                            break;
                    }
                    // DESTROYED and INITIALIZED have no downward event; the helper gets the state
                    // and message, and null is returned instead of Unit.
                    if (downFrom == null) {
                        MediaFactoryHelper.throwIllegalStateObject(value.ൔ, "no event down from ");
                        return null;
                    }
                    // The value is added before the event is dispatched and the list goes to
                    // CollectionsKt.ࢍ after, so the dispatch runs with it in the list.
                    list.add(downFrom.ൔ());
                    value.ൔ(lifecycleOwner, downFrom);
                    CollectionsKt.ࢍ(list);
                }
                return unit;
            default:
                entry.getClass();
                LifecycleObserver lifecycleObserver2 = (LifecycleObserver) entry.getKey();
                LifecycleRegistry.ObserverWithState value2 = (LifecycleRegistry.ObserverWithState) entry.getValue();
                // Upward walk: runs while the state is below the target, and here the observer's
                // current state itself is added to દ before dispatch.
                while (value2.ൔ.compareTo(lifecycleRegistry.ъ) < 0 && !lifecycleRegistry.ƞ) {
                    ArrayList list2 = lifecycleRegistry.દ;
                    FastSafeIterableMap map2 = lifecycleRegistry.ݔ;
                    map2.getClass();
                    lifecycleObserver2.getClass();
                    if (!map2.ൔ.ൔ(lifecycleObserver2)) {
                        break;
                    }
                    Lifecycle.State state = value2.ൔ;
                    list2.add(state);
                    // Event that moves up from the observer's current state
                    Lifecycle.Event upFrom;
                    // INITIALIZED yields ON_CREATE, CREATED ON_START and STARTED ON_RESUME; e.g.
                    // CREATED toward RESUMED gets ON_START, then ON_RESUME if the state has
                    // reached STARTED.
                    switch (value2.ൔ.ordinal()) {
                        case 1:
                            upFrom = Lifecycle.Event.ON_CREATE;
                            break;
                        case 2:
                            upFrom = Lifecycle.Event.ON_START;
                            break;
                        case 3:
                            upFrom = Lifecycle.Event.ON_RESUME;
                            break;
                        default:
                            upFrom = null;
                            break;
                    }
                    // DESTROYED and RESUMED have no upward event, so this path calls the helper
                    // and returns null.
                    if (upFrom == null) {
                        MediaFactoryHelper.throwIllegalStateObject(value2.ൔ, "no event up from ");
                        return null;
                    }
                    value2.ൔ(lifecycleOwner, upFrom);
                    CollectionsKt.ࢍ(list2);
                }
                return unit;
        }
    }
}
