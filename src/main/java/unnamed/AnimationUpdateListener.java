/*
 * Forwards each animation frame from a ValueAnimator to one static helper in the animation class
 * b, passing the held target cast to the type that helper takes. The mode chooses both the cast
 * and the helper: 0 needs a GradientDrawable, 1 a TextView, 2 an ImageView, and anything else any
 * View.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final Object target;

    public AnimationUpdateListener(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int i = this.mode;
        Object obj = this.target;
        // A mismatched target is not caught at construction; it fails with ClassCastException on
        // the first frame.
        switch (i) {
            case 0:
                com.mbridge.msdk.config.component.animation.b.ൔ((GradientDrawable) obj, valueAnimator);
                return;
            case 1:
                com.mbridge.msdk.config.component.animation.b.х((TextView) obj, valueAnimator);
                return;
            case 2:
                com.mbridge.msdk.config.component.animation.b.ݔ((ImageView) obj, valueAnimator);
                return;
            default:
                com.mbridge.msdk.config.component.animation.b.ರ((View) obj, valueAnimator);
                return;
        }
    }
}
