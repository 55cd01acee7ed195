/*
 * Executor whose mode decides where a task runs. Mode 0 hands it to the executor reached through
 * ArchTaskExecutor.getInstance(), mode 2 runs it on the calling thread, and any other value
 * besides 0, 1 and 2 posts it through AppLovinSdkUtils.runOnUiThread.
 */
package unnamed;

import androidx.arch.core.executor.ArchTaskExecutor;

import com.applovin.sdk.AppLovinSdkUtils;

import java.util.concurrent.Executor;

public final class SwitchableExecutor implements Executor {
   public final int mode;

   public SwitchableExecutor(int mode) {
      this.mode = mode;
   }

   private final void schedule(Runnable runnable) {
   }

   public void execute(Runnable runnable) {
      switch (this.mode) {
         case 0:
            ArchTaskExecutor.getInstance().ൔ.ರ.execute(runnable);
            break;
         case 1:
            // Tasks are dropped in this mode
            break;
         case 2:
            // execute returns only after the task finishes, and any exception the task throws
            // reaches the caller.
            runnable.run();
            break;
         default:
            AppLovinSdkUtils.runOnUiThread(runnable);
      }

   }
}
