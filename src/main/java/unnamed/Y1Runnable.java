/*
 * Defers one of two static y1 calls, ƽ or દ, on a stored y1 instance until run executes.
 */
package unnamed;

public final class Y1Runnable implements Runnable {
   public final int kind;
   public final com.applovin.impl.y1 target;

   public Y1Runnable(com.applovin.impl.y1 target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void run() {
      int kind = this.kind;
      com.applovin.impl.y1 target = this.target;
      // Kind 0 selects ƽ, and any other value selects દ.
      switch(kind) {
      case 0:
         com.applovin.impl.y1.ƽ(target);
         return;
      default:
         com.applovin.impl.y1.દ(target);
         return;
      }
   }
}
