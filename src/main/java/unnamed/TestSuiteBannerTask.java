/*
 * Runnable that pairs a TestSuiteActivity with a LevelPlayBannerAdView. When run, it passes both
 * to Tf.ൔ in mode 0, or to Tf.ರ for any other mode.
 */
package unnamed;

import com.ironsource.Tf;
import com.ironsource.mediationsdk.testSuite.TestSuiteActivity;
import com.unity3d.mediation.banner.LevelPlayBannerAdView;

public final class TestSuiteBannerTask implements Runnable {
   public final TestSuiteActivity activity;
   public final int mode;
   public final LevelPlayBannerAdView view;

   public TestSuiteBannerTask(TestSuiteActivity activity, LevelPlayBannerAdView view, int mode) {
      this.mode = mode;
      this.activity = activity;
      this.view = view;
   }

   public final void run() {
      switch (this.mode) {
         case 0:
            Tf.ൔ(this.activity, this.view);
            break;
         default:
            Tf.ರ(this.activity, this.view);
      }

   }
}
