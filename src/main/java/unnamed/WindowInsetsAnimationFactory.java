/*
 * Static factories for the platform WindowInsetsAnimation and its Bounds, so callers can build
 * them through plain method calls.
 */
package unnamed;

import android.graphics.Insets;
import android.view.WindowInsetsAnimation;
import android.view.animation.Interpolator;

public abstract class WindowInsetsAnimationFactory {
   public static void initialize() {
   }

   public static WindowInsetsAnimation createAnimation(int typeMask, Interpolator interpolator, long durationMillis) {
      // The arguments go through in the platform constructor's order: the inset type mask, then
      // the interpolator, then the duration in milliseconds.
      return new WindowInsetsAnimation(typeMask, interpolator, durationMillis);
   }

   public static android.view.WindowInsetsAnimation.Bounds createBounds(Insets lowerBound, Insets upperBound) {
      return new android.view.WindowInsetsAnimation.Bounds(lowerBound, upperBound);
   }
}
