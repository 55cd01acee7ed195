/*
 * Captures everything needed for one call to the static h0.ൔ: the registrar, listener, sensor,
 * sensor type and sdk object. The call then happens later through Runnable.run, and because every
 * field is final, each run passes the same arguments.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;

public final class SensorRegisterRunnable implements Runnable {
    public final com.applovin.impl.h0 registrar;
    public final SensorEventListener listener;
    public final Sensor sensor;
    public final int sensorType;
    public final com.applovin.impl.sdk.p sdk;

    public SensorRegisterRunnable(com.applovin.impl.h0 registrar, SensorEventListener listener, Sensor sensor,
                                  int sensorType, com.applovin.impl.sdk.p sdk) {
        this.registrar = registrar;
        this.listener = listener;
        this.sensor = sensor;
        this.sensorType = sensorType;
        this.sdk = sdk;
    }

    @Override
    public final void run() {
        int sensorType = this.sensorType;
        com.applovin.impl.sdk.p sdk = this.sdk;
        com.applovin.impl.h0.ൔ(registrar, listener, sensor, sensorType, sdk);
    }
}
