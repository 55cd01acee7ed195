/*
 * Receives ValueAnimator frames and, depending on kind, either pushes the animated float into an
 * app bar's shape drawables or forwards the frame to a ViewPropertyAnimatorUpdateListener. For
 * kind 0 the target must be an AppBarLayout and extra a MaterialShapeDrawable; for other kinds
 * only target is used.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;

import androidx.core.view.ViewPropertyAnimatorUpdateListener;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.shape.MaterialShapeDrawable;

import java.util.Iterator;

public final class ShapeAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;
    public final Object extra;

    public ShapeAnimationUpdater(int i, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.extra = obj2;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                AppBarLayout appBarLayout = (AppBarLayout) obj;
                MaterialShapeDrawable materialShapeDrawable = (MaterialShapeDrawable) this.extra;
                int ignored = AppBarLayout.ٵ;
                // The animator must produce Float values, because getAnimatedValue() is cast to
                // Float; an int animator would throw ClassCastException here.
                float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                materialShapeDrawable.Ѣ(floatValue);
                // The same value is applied to the layout's ϱ drawable only when that drawable is
                // a MaterialShapeDrawable, so other background types are left untouched.
                Drawable drawable = appBarLayout.ϱ;
                if (drawable instanceof MaterialShapeDrawable) {
                    ((MaterialShapeDrawable) drawable).Ѣ(floatValue);
                }
                Iterator it = appBarLayout.བ.iterator();
                if (it.hasNext()) {
                    throw Utils2.iteratorCastException(it);
                }
                Iterator it2 = appBarLayout.г.iterator();
                if (it2.hasNext()) {
                    throw Utils2.iteratorCastException(it2);
                }
                return;
            // Other kinds ignore the animator and extra and only call ൔ() on the stored listener.
            default:
                ((ViewPropertyAnimatorUpdateListener) obj).ൔ();
                return;
        }
    }
}
