/*
 * Reacts to network-type changes by updating a DefaultBandwidthMeter while holding the meter's
 * monitor. It records the new type and stores ರ(networkType) in ˮ, passes the elapsed time and
 * current counters to the meter, then zeroes those counters and empties its SlidingPercentile, so
 * later samples start from the change.
 */
package unnamed;

import android.os.SystemClock;

import androidx.media3.common.util.NetworkTypeObserver;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;
import androidx.media3.exoplayer.upstream.SlidingPercentile;

import com.google.common.collect.ImmutableList;

public final class BandwidthNetworkListener implements NetworkTypeObserver.Listener {
    public final DefaultBandwidthMeter meter;

    public BandwidthNetworkListener(DefaultBandwidthMeter defaultBandwidthMeter) {
        this.meter = defaultBandwidthMeter;
    }

    @Override
    public final void ൔ(int networkType) {
        long elapsed;
        DefaultBandwidthMeter defaultBandwidthMeter = this.meter;
        ImmutableList immutableList = DefaultBandwidthMeter.ജ;
        synchronized (defaultBandwidthMeter) {
            int previousType = defaultBandwidthMeter.ဘ;
            // Once a type is recorded, later changes apply only while х is true; the first report,
            // with ဘ still 0, passes this check.
            if (previousType != 0 && !defaultBandwidthMeter.х) {
                return;
            }
            if (previousType == networkType) {
                return;
            }
            defaultBandwidthMeter.ဘ = networkType;
            // These three types are stored in ဘ but end the update here, leaving the counters,
            // time reference and percentile untouched.
            if (networkType == 1 || networkType == 0 || networkType == 8) {
                return;
            }
            defaultBandwidthMeter.ˮ = defaultBandwidthMeter.ರ(networkType);
            defaultBandwidthMeter.ݔ.getClass();
            long elapsedRealtime = SystemClock.elapsedRealtime();
            // Elapsed time is measured only when ક is positive, otherwise 0 is passed; the long
            // difference is narrowed to int.
            int sampleElapsedTimeMs = 0;
            if (defaultBandwidthMeter.ક > 0) {
                elapsed = elapsedRealtime - defaultBandwidthMeter.ƞ;
                sampleElapsedTimeMs = (int) elapsed;
            }
            defaultBandwidthMeter.ݔ(sampleElapsedTimeMs, defaultBandwidthMeter.દ, defaultBandwidthMeter.ˮ);
            defaultBandwidthMeter.ƞ = elapsedRealtime;
            defaultBandwidthMeter.દ = 0;
            defaultBandwidthMeter.ॾ = 0;
            defaultBandwidthMeter.ъ = 0;
            // Reset the sliding percentile's samples
            SlidingPercentile slidingPercentile = defaultBandwidthMeter.ƽ;
            slidingPercentile.ರ.clear();
            slidingPercentile.х = -1;
            slidingPercentile.ƽ = 0;
            slidingPercentile.ક = 0;
        }
    }
}
