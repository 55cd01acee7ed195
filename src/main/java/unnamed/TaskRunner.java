/*
 * Runnable that passes its j target, by mode, to AnalyticsClient.a for 0, j.c for 1, j.a for 2, or
 * j.b for any other value.
 */
package unnamed;

import com.vungle.ads.internal.AnalyticsClient;
import com.vungle.ads.internal.executor.j;

public final class TaskRunner implements Runnable {
   public final int mode;
   public final j target;

   public TaskRunner(j target, int mode) {
      this.mode = mode;
      this.target = target;
   }

   public final void run() {
      switch (this.mode) {
         case 0:
            AnalyticsClient.a(this.target);
            break;
         case 1:
            j.c(this.target);
            break;
         case 2:
            j.a(this.target);
            break;
         default:
            j.b(this.target);
      }

   }
}
