/*
 * Animator update listener. On each frame it feeds the animated Float, the layout's ਊ and the
 * default color of the stored ColorStateList into MaterialColors.х. It then applies the resulting
 * color to the stored MaterialShapeDrawable through ໝ. The same color also goes to the layout's ϱ
 * through setTint, but only when ϱ is set and the layout's ఞ equals the tint given at
 * construction.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.res.ColorStateList;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.shape.MaterialShapeDrawable;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;

public final class AppBarTintListener implements ValueAnimator.AnimatorUpdateListener {
   public final ColorStateList colors;
   public final MaterialShapeDrawable drawable;
   public final AppBarLayout layout;
   public final Integer tint;

   public AppBarTintListener(AppBarLayout layout, ColorStateList colors, MaterialShapeDrawable drawable, Integer tint) {
      this.layout = layout;
      this.colors = colors;
      this.drawable = drawable;
      this.tint = tint;
   }

   public final void onAnimationUpdate(ValueAnimator animator) {
      AbstractCollection listeners = this.layout.г;
      ArrayList liftListeners = this.layout.བ;
      // getAnimatedValue() must hold a Float, so this listener needs a float-valued animator; any
      // other value type fails the cast.
      int color = MaterialColors.х((Float)animator.getAnimatedValue(), this.layout.ਊ, this.colors.getDefaultColor());
      ColorStateList colorList = ColorStateList.valueOf(color);
      MaterialShapeDrawable drawable = this.drawable;
      drawable.ໝ(colorList);
      if (this.layout.ϱ != null) {
         Integer current = this.layout.ఞ;
         // current is null-checked first because equals is called on it. A null tint then never
         // matches, so ϱ is left untouched.
         if (current != null && current.equals(this.tint)) {
            this.layout.ϱ.setTint(color);
         }
      }

      if (!liftListeners.isEmpty()) {
         int i = 0;

         for(int size = liftListeners.size(); i < size; ++i) {
            Object listener = liftListeners.get(i);
            if (listener == null) {
               if (drawable.ĸ.ݔ != null) {
                  throw null;
               }
            } else {
               DispatchTask2.throwClassCast();
               return;
            }
         }
      }

      if (!listeners.isEmpty()) {
         Iterator iterator = listeners.iterator();
         if (iterator.hasNext()) {
            throw Utils2.iteratorCastException(iterator);
         }
      }

   }
}
