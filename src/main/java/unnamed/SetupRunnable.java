/*
 * Defers a call to one of two static Oe methods, passing the Context, He and Fe captured at
 * construction.
 */
package unnamed;

import android.content.Context;

import com.ironsource.Fe;
import com.ironsource.He;
import com.ironsource.Oe;

public final class SetupRunnable implements Runnable {
   public final int kind;
   public final Context context;
   public final He he;
   public final Fe fe;

   public SetupRunnable(Context context, He he, Fe fe, int kind) {
      this.kind = kind;
      this.context = context;
      this.he = he;
      this.fe = fe;
   }

   @Override
   public final void run() {
      int kind = this.kind;
      Fe fe = this.fe;
      He he = this.he;
      Context context = this.context;
      // Kind 0 calls ݔ, and any other value calls ક with the same three arguments in the same
      // order.
      switch(kind) {
      case 0:
         Oe.ݔ(context, he, fe);
         return;
      default:
         Oe.ક(context, he, fe);
         return;
      }
   }
}
