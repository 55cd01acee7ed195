/*
 * Runnable that passes its o4 owner to o4.ൔ in mode 0, or to o4.ರ for any other mode.
 */
package unnamed;

import com.applovin.impl.o4;

public final class OwnerRunnable implements Runnable {
   public final int mode;
   public final o4 owner;

   public OwnerRunnable(o4 owner, int mode) {
      this.mode = mode;
      this.owner = owner;
   }

   public final void run() {
      switch (this.mode) {
         case 0:
            o4.ൔ(this.owner);
            break;
         default:
            o4.ರ(this.owner);
      }

   }
}
