/*
 * Forwards touch events on a view to one of four static InMobiAdActivity handlers, a to d, chosen
 * by kind, and returns that handler's result as the consumed flag.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.inmobi.ads.rendering.InMobiAdActivity;

public final class TouchListener implements View.OnTouchListener {
   public final int kind;
   public final InMobiAdActivity activity;

   public TouchListener(InMobiAdActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      int kind = this.kind;
      InMobiAdActivity activity = this.activity;
      // Kinds 0, 1 and 2 map to a, b and c, and every other value, negative ones too, reaches d.
      switch(kind) {
      case 0:
         return InMobiAdActivity.a(activity, view, event);
      case 1:
         return InMobiAdActivity.b(activity, view, event);
      case 2:
         return InMobiAdActivity.c(activity, view, event);
      default:
         return InMobiAdActivity.d(activity, view, event);
      }
   }
}
