// Stand-in for Mintegral's MBridgeSDKFactory: hands one MBridgeSDK that accepts the privacy calls; no Mintegral SDK
// runs here.
package com.mbridge.msdk.out;

import android.content.Context;

import com.mbridge.msdk.MBridgeSDK;

public class MBridgeSDKFactory {

    private static final MBridgeSDK sdk = new MBridgeSDK() {
        @Override
        public void setConsentStatus(Context context, int status) {
        }

        @Override
        public void setDoNotTrackStatus(boolean status) {
        }
    };

    private MBridgeSDKFactory() {
    }

    public static MBridgeSDK getMBridgeSDK() {
        return sdk;
    }
}
