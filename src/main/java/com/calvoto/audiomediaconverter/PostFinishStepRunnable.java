/*
 * Re-posts the finishing work as a FinishProcessRunnable onto the service's backgroundHandler,
 * unless cancellation is set or the handler is null.
 */
package com.calvoto.audiomediaconverter;

import android.os.Handler;

class PostFinishStepRunnable implements Runnable {
    public final ConvertService service;

    public PostFinishStepRunnable(ConvertService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        if (!ConvertService.cancelled) {
            Handler handler = this.service.backgroundHandler;
            if (handler != null) {
                handler.post(new FinishProcessRunnable(this));
            }
        }
    }
}
