package unnamed;

import android.content.Context;

import androidx.profileinstaller.ProfileInstaller;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

// Runnable working on the captured Context, chosen by `kind`: kind 0 starts kind 1 on a
// single-thread executor, kind 1 installs the profile, others go to com.applovin.impl.i1.
public final class ProfileInstallRunnable implements Runnable {
    public final int kind;
    public final Context context;

    public ProfileInstallRunnable(Context context, int i) {
        this.kind = i;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // Core size 0 with a 0 ms keep-alive lets the single worker end once the queue is
                // empty; each kind 0 run creates a new executor.
                new ThreadPoolExecutor(0, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue()).execute(new ProfileInstallRunnable(this.context, 1));
                return;
            case 1:
                ProfileInstaller.ರ(this.context, new SwitchableExecutor(2), ProfileInstaller.ൔ, false);
                return;
            default:
                com.applovin.impl.i1.ൔ(this.context);
                return;
        }
    }
}
