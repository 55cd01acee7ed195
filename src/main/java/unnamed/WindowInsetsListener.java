/*
 * Passes window insets applied to a view to one of two static handlers, gn0.a or k8.ൔ, and returns
 * whatever insets that handler gives back.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

import com.inmobi.media.gn0;

public final class WindowInsetsListener implements View.OnApplyWindowInsetsListener {
   public final int kind;
   public final Object target;

   public WindowInsetsListener(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
      int kind = this.kind;
      Object target = this.target;
      // The target is cast according to kind, so kind 0 needs a gn0 and any other kind a
      // com.applovin.impl.sdk.l.
      switch(kind) {
      case 0:
         return gn0.a((gn0)target, view, insets);
      default:
         return com.applovin.impl.k8.ൔ((com.applovin.impl.sdk.l)target, view, insets);
      }
   }
}
