/*
 * Runs one of two actions on a stored view: it either asks the input method manager to show the
 * soft keyboard for the view or passes the view to f3$a.ƽ.
 */
package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ironsource.f3$a;

public final class ViewRunnable implements Runnable {
   public final int kind;
   public final View view;

   public ViewRunnable(View view, int kind) {
      this.kind = kind;
      this.view = view;
   }

   @Override
   public final void run() {
      int kind = this.kind;
      View view = this.view;
      switch(kind) {
      case 0:
         ((InputMethodManager)view.getContext().getSystemService("input_method")).showSoftInput(view, 0);
         return;
      default:
         f3$a.ƽ(view);
         return;
      }
   }
}
