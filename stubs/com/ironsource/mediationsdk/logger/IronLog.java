// Stand-in for ironSource's IronLog: only verbose is used.
package com.ironsource.mediationsdk.logger;

import android.util.Log;

public class IronLog {

    public void verbose(String message) {
        Log.v("IronLog", message);
    }
}
