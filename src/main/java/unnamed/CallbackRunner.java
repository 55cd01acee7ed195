/*
 * Runnable that passes its j0 target to one of four static j0 methods, chosen by mode: 0 calls ݔ,
 * 1 calls ൔ, 2 calls х, and any other value calls ರ.
 */
package unnamed;

import com.applovin.impl.j0;

public final class CallbackRunner implements Runnable {
   public final int mode;
   public final j0 target;

   public CallbackRunner(j0 target, int mode) {
      this.mode = mode;
      this.target = target;
   }

   public final void run() {
      switch (this.mode) {
         case 0:
            j0.ݔ(this.target);
            break;
         case 1:
            j0.ൔ(this.target);
            break;
         case 2:
            j0.х(this.target);
            break;
         default:
            j0.ರ(this.target);
      }

   }
}
