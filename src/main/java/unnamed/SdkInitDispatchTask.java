/*
 * Wraps an sdk.l instance and an AppLovinSdk.SdkInitializationListener in a Runnable, so one of
 * two static sdk.l methods receives both later, on whichever thread runs the task.
 */
package unnamed;

import com.applovin.sdk.AppLovinSdk;

public final class SdkInitDispatchTask implements Runnable {
    public final int caseIndex;
    public final AppLovinSdk.SdkInitializationListener listener;
    public final com.applovin.impl.sdk.l sdkImpl;

    public SdkInitDispatchTask(com.applovin.impl.sdk.l sdk, AppLovinSdk.SdkInitializationListener sdkInitializationListener, int i) {
        this.caseIndex = i;
        this.sdkImpl = sdk;
        this.listener = sdkInitializationListener;
    }

    @Override
    public final void run() {
        int i = this.caseIndex;
        AppLovinSdk.SdkInitializationListener sdkInitializationListener = this.listener;
        com.applovin.impl.sdk.l sdk = this.sdkImpl;
        // Only 0 selects the first method; every other caseIndex, including out-of-range values,
        // reaches the default.
        switch (i) {
            case 0:
                com.applovin.impl.sdk.l.ರ(sdk, sdkInitializationListener);
                return;
            default:
                com.applovin.impl.sdk.l.ൔ(sdk, sdkInitializationListener);
                return;
        }
    }
}
