/*
 * Bridges the platform ValueAnimator duration scale callback to the dynamic-animation handler so
 * the handler sees each new scale.
 */
package unnamed;

import android.animation.ValueAnimator;

import androidx.dynamicanimation.animation.AnimationHandler;

public final class DurationScaleChangeAdapter implements ValueAnimator.DurationScaleChangeListener {
    public final AnimationHandler.DurationScaleChangeListener33 listener;

    public DurationScaleChangeAdapter(AnimationHandler.DurationScaleChangeListener33 listener) {
        this.listener = listener;
    }

    // Stores the new duration scale on the listener's outer handler.
    @Override
    public final void onChanged(float scale) {
        // No check or clamping is done, so a scale of 0 is stored as is.
        this.listener.this$0.ƞ = scale;
    }
}
