// Stand-in for Mintegral's MBridgeSDK: the privacy calls the app makes.
package com.mbridge.msdk;

import android.content.Context;

public interface MBridgeSDK {

    void setConsentStatus(Context context, int status);

    void setDoNotTrackStatus(boolean status);
}
