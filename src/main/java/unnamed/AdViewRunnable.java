/*
 * Defers one of two static MaxAdViewImpl calls on a stored ad view until run is invoked, and the
 * kind given at construction picks which.
 */
package unnamed;

import com.applovin.impl.mediation.ads.MaxAdViewImpl;

public final class AdViewRunnable implements Runnable {
   public final int kind;
   public final MaxAdViewImpl adView;

   public AdViewRunnable(MaxAdViewImpl adView, int kind) {
      this.kind = kind;
      this.adView = adView;
   }

   @Override
   public final void run() {
      int kind = this.kind;
      MaxAdViewImpl adView = this.adView;
      // Only kind 0 selects ರ, and every other kind runs ક.
      switch(kind) {
      case 0:
         MaxAdViewImpl.ರ(adView);
         return;
      default:
         MaxAdViewImpl.ક(adView);
         return;
      }
   }
}
