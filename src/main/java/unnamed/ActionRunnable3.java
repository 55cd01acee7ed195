/*
 * Wraps an ad view and a Runnable so that, when run, both go to one of three static
 * com.applovin.impl.y1 methods chosen by the kind fixed at construction.
 */
package unnamed;

public final class ActionRunnable3 implements Runnable {
   public final int kind;
   public final com.applovin.impl.adview.g adView;
   public final Runnable action;

   public ActionRunnable3(com.applovin.impl.adview.g adView, Runnable action, int kind) {
      this.kind = kind;
      this.adView = adView;
      this.action = action;
   }

   @Override
   public final void run() {
      // Kinds 0 and 1 each pick their own method, and any other value, negative ones included,
      // falls to х.
      switch(this.kind) {
      case 0:
         com.applovin.impl.y1.ક(this.adView, this.action);
         return;
      case 1:
         com.applovin.impl.y1.ƞ(this.adView, this.action);
         return;
      default:
         com.applovin.impl.y1.х(this.adView, this.action);
         return;
      }
   }
}
