/*
 * Runnable that defers one call on the mediation handler h: run passes the handler, the adapter
 * response parameters and the activity to one of four static methods of h, picked by mode (0, 1,
 * 2, or any other value). Fields are set once in the constructor, so a task makes the same call
 * every time it runs.
 */
package unnamed;

import android.app.Activity;

import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;

public final class AdapterTask implements Runnable {
    public final int mode;
    public final com.applovin.impl.mediation.h handler;
    public final MaxAdapterResponseParameters parameters;
    public final Activity activity;

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                com.applovin.impl.mediation.h.Ѣ(this.handler, this.parameters, this.activity);
                return;
            case 1:
                com.applovin.impl.mediation.h.ъ(this.handler, this.parameters, this.activity);
                return;
            case 2:
                com.applovin.impl.mediation.h.ರ(this.handler, this.parameters, this.activity);
                return;
            default:
                com.applovin.impl.mediation.h.ॾ(this.handler, this.parameters, this.activity);
                return;
        }
    }

    public AdapterTask(com.applovin.impl.mediation.h handler, MaxAdapterResponseParameters parameters, Activity activity, int mode) {
        this.mode = mode;
        this.handler = handler;
        this.parameters = parameters;
        this.activity = activity;
    }
}
