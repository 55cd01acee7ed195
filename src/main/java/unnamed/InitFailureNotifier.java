/*
 * Defers handing an initialization listener and a throwable to one of two static methods on
 * UnityAds, chosen by kind: 0 selects ƽ and every other value selects х. Both values are captured
 * at construction, so the call receives exactly the listener and error given then.
 */
package unnamed;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;

public final class InitFailureNotifier implements Runnable {
    public final int kind;
    public final IUnityAdsInitializationListener listener;
    public final Throwable error;

    public InitFailureNotifier(IUnityAdsInitializationListener iUnityAdsInitializationListener, Throwable th, int i) {
        this.kind = i;
        this.listener = iUnityAdsInitializationListener;
        this.error = th;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        Throwable th = this.error;
        IUnityAdsInitializationListener iUnityAdsInitializationListener = this.listener;
        switch (i) {
            case 0:
                UnityAds.ƽ(iUnityAdsInitializationListener, th);
                return;
            default:
                UnityAds.х(iUnityAdsInitializationListener, th);
                return;
        }
    }
}
