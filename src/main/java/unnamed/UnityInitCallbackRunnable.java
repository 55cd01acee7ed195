/*
 * Defers a Unity Ads initialisation callback: kind 0 calls onInitializationComplete on the
 * listener directly, while any other kind hands the listener to a static UnityAdsImplementation
 * method. The listener is called on whatever thread runs this Runnable.
 */
package unnamed;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.services.ads.UnityAdsImplementation;

public final class UnityInitCallbackRunnable implements Runnable {
    public final IUnityAdsInitializationListener listener;
    public final int kind;

    public UnityInitCallbackRunnable(IUnityAdsInitializationListener listener, int i) {
        kind = i;
        this.listener = listener;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        IUnityAdsInitializationListener listener = this.listener;
        switch(kind) {
        case 0:
            listener.onInitializationComplete();
            break;
        default:
            UnityAdsImplementation.ݔ(listener);
        }
    }
}
