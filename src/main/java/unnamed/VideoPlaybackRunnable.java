/*
 * Captures a playback listener, an ad, a double and a boolean, and when run hands all four
 * unchanged to one static x2 method, so the listener call can be deferred.
 */
package unnamed;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

public final class VideoPlaybackRunnable implements Runnable
{
    public final AppLovinAdVideoPlaybackListener listener;
    public final AppLovinAd ad;
    public final double doubleArgument;
    public final boolean booleanArgument;

    public VideoPlaybackRunnable(final AppLovinAdVideoPlaybackListener listener, final AppLovinAd ad,
            final double doubleArgument, final boolean booleanArgument) {
        this.listener = listener;
        this.ad = ad;
        this.doubleArgument = doubleArgument;
        this.booleanArgument = booleanArgument;
    }

    @Override
    public final void run() {
        // The values were fixed at construction, so the call sees them as they were then, not as
        // they are when this runs.
        com.applovin.impl.x2.ࢍ(this.listener, this.ad, this.doubleArgument, this.booleanArgument);
    }
}
