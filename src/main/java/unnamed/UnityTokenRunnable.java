/*
 * Defers passing a token listener to one of two static UnityAds methods: ರ when kind is 0, ક for
 * any other kind. The listener is held by reference until run executes.
 */
package unnamed;

import com.unity3d.ads.IUnityAdsTokenListener;
import com.unity3d.ads.UnityAds;

public final class UnityTokenRunnable implements Runnable {
    public final IUnityAdsTokenListener listener;
    public final int kind;

    public UnityTokenRunnable(IUnityAdsTokenListener listener, int i) {
        this.kind = i;
        this.listener = listener;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        IUnityAdsTokenListener listener = this.listener;
        switch(kind) {
        case 0:
            UnityAds.ರ(listener);
            break;
        default:
            UnityAds.ક(listener);
        }

    }
}
