/*
 * Defers one static ൔ call on the held Lb until run executes: mode 0 goes to BannerAdLoader, 1 to
 * InterstitialAdLoader.
 */
package unnamed;

import com.ironsource.Lb;
import com.unity3d.ironsourceads.banner.BannerAdLoader;
import com.unity3d.ironsourceads.interstitial.InterstitialAdLoader;
import com.unity3d.ironsourceads.rewarded.RewardedAdLoader;

public final class AdLoaderRunnable implements Runnable {

public final int mode;
public final Lb loader;

public AdLoaderRunnable(Lb lb, int i) {
    this.mode = i;
    this.loader = lb;
}

@Override
public final void run() {
    int i = this.mode;
    Lb lb = this.loader;
    switch (i) {
        case 0:
            BannerAdLoader.ൔ(lb);
            return;
        case 1:
            InterstitialAdLoader.ൔ(lb);
            return;
        // Any mode besides 0 and 1, negatives included, reaches the rewarded loader, and each
        // branch returns right after its single call.
        default:
            RewardedAdLoader.ൔ(lb);
            return;
    }
}
}
