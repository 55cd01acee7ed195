/*
 * Supplies the Bundle that a SavedStateRegistry stores for one of three owners, chosen by index: a
 * ComponentActivity for index 0, a FragmentManager for index 1, or a SavedStateHandleImpl for any
 * other index. The first two hand the work to methods on their owner. The handle case builds the
 * Bundle itself from the handle's state.
 */
package unnamed;

import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.core.os.BundleKt;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.internal.SavedStateHandleImpl;
import androidx.savedstate.SavedStateRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class BundleSavedStateProvider implements SavedStateRegistry.SavedStateProvider {

    public final int index;
    public final Object target;

    public BundleSavedStateProvider(Object obj, int i) {
        this.index = i;
        this.target = obj;
    }

    @Override
    public final Bundle saveState() {
        Object obj = this.target;
        switch (this.index) {
            case 0:
                return ComponentActivity.ജ((ComponentActivity) obj);
            case 1:
                return ((FragmentManager) obj).ŋ();
            default:
                {
                    // The handle is read when saveState runs, so the Bundle reflects its state at
                    // save time, not at registration.
                    SavedStateHandleImpl savedStateHandleImpl = (SavedStateHandleImpl) obj;
                    // Store the current values of the state flows
                    for (Map.Entry entry : (Set<Map.Entry>) MapsKt.ঢ়(savedStateHandleImpl.х).entrySet()) {
                        String key = (String) entry.getKey();
                        // The value comes before the key in ൔ, and each flow's current value is
                        // written under its own key.
                        savedStateHandleImpl.ൔ(((MutableStateFlow) entry.getValue()).getValue(), key);
                    }
                    // Store the bundles of the registered providers
                    for (Map.Entry entry : (Set<Map.Entry>) MapsKt.ঢ়(savedStateHandleImpl.ರ).entrySet()) {
                        String key = (String) entry.getKey();
                        savedStateHandleImpl.ൔ(((SavedStateRegistry.SavedStateProvider) entry.getValue()).saveState(), key);
                    }
                    // Read only after both loops, so the map already holds the flow values and
                    // provider bundles just written into it.
                    LinkedHashMap map = savedStateHandleImpl.ൔ;
                    Pair[] pairArray;
                    // An empty map yields a zero-length array, so bundleOf receives no pairs.
                    if (map.isEmpty()) {
                        pairArray = new Pair[0];
                    } else {
                        // A LinkedHashMap iterates in insertion order, so pairs reach bundleOf in
                        // the order their keys were first added.
                        ArrayList list = new ArrayList<>(map.size());
                        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                            String key = (String) entry.getKey();
                            Object value = entry.getValue();
                            list.add(new Pair(key, value));
                        }
                        pairArray = (Pair[]) list.toArray(new Pair[0]);
                    }
                    // bundleOf takes the pairs as varargs, and the copy keeps the same length and
                    // elements.
                    return BundleKt.bundleOf(Arrays.copyOf(pairArray, pairArray.length));
                }
        }
    }
}
