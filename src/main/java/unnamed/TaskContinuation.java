/*
 * Wraps one Runnable for two callback styles: as a task continuation it runs the Runnable, and as
 * the x4.b callback it hands the Runnable and three arguments to a static x4 method.
 */
package unnamed;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class TaskContinuation implements Continuation, com.applovin.impl.x4.b {
    public final Runnable runnable;

    public TaskContinuation(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void a(boolean param, Object driveFile1, Object driveFile2) {
        com.applovin.impl.x4.ರ(runnable, param, driveFile1, driveFile2);
    }

    @Override
    public Object then(Task task) {
        runnable.run();
        // The incoming task's result is ignored, so the chained task completes with null unless
        // run() throws.
        return Tasks.forResult((Object) null);
    }
}
