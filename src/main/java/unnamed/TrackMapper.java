/*
 * Acts as a Guava Function whose conversion is picked by the mode set at construction. It handles
 * media3 extractors, cue timings, clocks, tracks, media periods and track groups. Mode 4 reuses
 * this class, mapping each track group of a period through a new mapper in mode 6.
 */
package unnamed;

import androidx.media3.common.C;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.util.Clock;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.source.MediaPeriod;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.mp4.FragmentedMp4Extractor;
import androidx.media3.extractor.mp4.Mp4Extractor;
import androidx.media3.extractor.mp4.Track;
import androidx.media3.extractor.text.CuesWithTiming;
import androidx.media3.extractor.text.CuesWithTimingSubtitle;

import com.google.common.base.Function;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.google.common.collect.Ordering;

public final class TrackMapper implements Function {
    public final int mode;

    public TrackMapper(FragmentedMp4Extractor extractor) {
        this.mode = 3;
    }

    public TrackMapper(int i) {
        this.mode = i;
    }

    @Override // com.google.common.base.Function
    public final Object apply(Object input) {
        // Any value outside 0 to 5 falls to the track-group branch, so the input must then be a
        // TrackGroup or the cast throws ClassCastException.
        switch (this.mode) {
            case 0:
                return ((Extractor) input).ൔ().getClass().getSimpleName();
            case 1:
                CuesWithTiming cuesWithTiming = (CuesWithTiming) input;
                Ordering ordering = CuesWithTimingSubtitle.ୡ;
                long time = cuesWithTiming.ರ;
                // C.TIME_UNSET becomes 0, so an unset start time is reported as 0L, while a time
                // of 5000 is returned as 5000L.
                return Long.valueOf(time == C.TIME_UNSET ? 0L : time);
            case 2:
                return new DefaultAnalyticsCollector((Clock) input);
            case 3:
                // Modes 3 and 5 both return the Track unchanged, acting only as a cast to Track.
                return (Track) input;
            case 4:
                // Lists.transform builds a lazy view that maps each TrackGroup through mode 6 as
                // elements are read, and that view is passed to ImmutableList.ĸ.
                return ImmutableList.ĸ(Lists.transform(((MediaPeriod) input).getTrackGroups().ರ, new TrackMapper(6)));
            case 5:
                Track track = (Track) input;
                int i = Mp4Extractor.Prn;
                return track;
            default:
                TrackGroup trackGroup = (TrackGroup) input;
                TrackGroupArray trackGroupArray = TrackGroupArray.х;
                // Returns the group's ݔ field as the mapped value.
                return trackGroup.ݔ;
        }
    }
}
