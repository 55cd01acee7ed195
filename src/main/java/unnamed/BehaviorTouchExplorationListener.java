/*
 * Accessibility listener that reacts to touch exploration being switched on, for one of two
 * Material hide-on-scroll behaviors chosen by the type code. When exploration becomes enabled and
 * the behavior's ॾ field equals 1, it calls that behavior's method on the stored view; a disabled
 * event, or any other field value, does nothing.
 */
package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityManager;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.behavior.HideViewOnScrollBehavior;

public final class BehaviorTouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {

    public final int type;
    public final View view;
    public final CoordinatorLayout.Behavior behavior;

    public BehaviorTouchExplorationListener(CoordinatorLayout.Behavior behavior, View view, int type) {
        this.type = type;
        this.behavior = behavior;
        this.view = view;
    }

    @Override
    public final void onTouchExplorationStateChanged(boolean enabled) {
        int type = this.type;
        View view = this.view;
        CoordinatorLayout.Behavior behavior = this.behavior;
        // Type 0 expects a HideBottomViewOnScrollBehavior and every other code a
        // HideViewOnScrollBehavior; a behavior of the wrong class fails with ClassCastException at
        // the cast.
        switch (type) {
            case 0:
                HideBottomViewOnScrollBehavior hideBottomViewOnScrollBehavior = (HideBottomViewOnScrollBehavior) behavior;
                if (enabled && hideBottomViewOnScrollBehavior.ॾ == 1) {
                    hideBottomViewOnScrollBehavior.Ψ(view);
                    return;
                }
                return;
            default:
                HideViewOnScrollBehavior hideViewOnScrollBehavior = (HideViewOnScrollBehavior) behavior;
                if (enabled && hideViewOnScrollBehavior.ॾ == 1) {
                    hideViewOnScrollBehavior.ະ(view);
                    return;
                }
                return;
        }
    }
}
