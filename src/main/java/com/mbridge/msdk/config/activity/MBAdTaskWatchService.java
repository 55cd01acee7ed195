/*
 * A started service with no binding that waits for its app task to be removed from Recents, then
 * logs, calls b.j() and stops itself. Callers use the static startWatchService and
 * stopWatchService helpers. Both look up a Context through the controller singleton and do nothing
 * when it is null. Any Throwable they hit goes to the error reporter instead of escaping.
 */
package com.mbridge.msdk.config.activity;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.mbridge.msdk.foundation.tools.q0;

import unnamed.ErrorReporter;

/**
 * Lightweight service used to watch the ad task.
 * When the user removes the app from Recents, {@link #onTaskRemoved} is called
 * and this cancels the pending restore.
 */
public class MBAdTaskWatchService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Clients that bind get no IBinder, so the static start/stop helpers are the only way to
        // run the service.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY means the system does not recreate the service after the process is
        // killed, so watching resumes only when startWatchService runs again.
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        q0.a("MBAdTaskWatchService", "onTaskRemoved: ad task removed, cancel restore");
        b.j();
        // The service stops after its one job; a later startWatchService is needed to watch again.
        stopSelf();
    }

    public static void startWatchService() {
        try {
            Context context = com.mbridge.msdk.foundation.controller.c.n().d();
            if (context != null) {
                Intent intent = new Intent(context, MBAdTaskWatchService.class);
                // Starting through the application context keeps the service independent of
                // whichever Context the controller returned.
                context.getApplicationContext().startService(intent);
            }
        } catch (Throwable t) {
            ErrorReporter.logError(t, new StringBuilder("start: "), "MBAdTaskWatchService");
        }
    }

    public static void stopWatchService() {
        try {
            Context context = com.mbridge.msdk.foundation.controller.c.n().d();
            if (context != null) {
                Intent intent = new Intent(context, MBAdTaskWatchService.class);
                context.getApplicationContext().stopService(intent);
            }
        } catch (Throwable t) {
            ErrorReporter.logError(t, new StringBuilder("stop: "), "MBAdTaskWatchService");
        }
    }
}
