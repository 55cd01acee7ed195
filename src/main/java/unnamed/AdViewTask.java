/*
 * Holds a MaxAdViewImpl and a com.applovin.impl.f3 object. When run, it passes both to one of two
 * static MaxAdViewImpl methods picked by kind.
 */
package unnamed;

import com.applovin.impl.mediation.ads.MaxAdViewImpl;

public final class AdViewTask implements Runnable {
   public final int kind;
   public final MaxAdViewImpl adView;
   public final com.applovin.impl.f3 info;

   public AdViewTask(MaxAdViewImpl adView, com.applovin.impl.f3 info, int kind) {
      this.kind = kind;
      this.adView = adView;
      this.info = info;
   }

   @Override
   public final void run() {
      int kind = this.kind;
      com.applovin.impl.f3 info = this.info;
      MaxAdViewImpl adView = this.adView;
      // Kind 0 calls х, and any other kind calls ƽ with the same two arguments.
      switch(kind) {
      case 0:
         MaxAdViewImpl.х(adView, info);
         return;
      default:
         MaxAdViewImpl.ƽ(adView, info);
         return;
      }
   }
}
