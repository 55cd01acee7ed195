/*
 * Finishes starting one segment of a JoinedPreviewPlayer once its IjkMediaPlayer reports that it
 * is prepared. It fills in an unknown duration, seeks to the requested position and tells the
 * callbacks about the segment. It then either plays or reports a paused state. Late notifications
 * are dropped by comparing the captured generation and player with the ones the
 * JoinedPreviewPlayer holds now.
 */
package unnamed;

import com.calvoto.audiomediaconverter.helper.JoinedPreviewPlayer;
import com.calvoto.audiomediaconverter.helper.JoinedPreviewPlayer.AudioSegment;
import com.calvoto.audiomediaconverter.helper.JoinedPreviewPlayer.Callback;

import java.util.Iterator;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

// OnPreparedListener for a segment's IjkMediaPlayer; ignored if the player has since moved on.
public final class PreparedListener implements IMediaPlayer.OnPreparedListener {
    public final JoinedPreviewPlayer player;
    public final int generation;
    public final IjkMediaPlayer mediaPlayer;
    public final AudioSegment segment;
    public final long seekPosition;

    public PreparedListener(JoinedPreviewPlayer p, int gen, IjkMediaPlayer mp, AudioSegment seg, long seek) {
        this.player = p;
        this.generation = gen;
        this.mediaPlayer = mp;
        this.segment = seg;
        this.seekPosition = seek;
    }

    @Override // tv.danmaku.ijk.media.player.IMediaPlayer.OnPreparedListener
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        JoinedPreviewPlayer p = this.player;
        // Both checks are needed: the generation catches a newer load, and the instance check
        // catches a replaced player. Without them, a late prepare would seek or play a player that
        // is no longer current.
        if (this.generation != p.playerGeneration || p.mediaPlayer != this.mediaPlayer) {
            return;
        }
        p.isPrepared = true;
        AudioSegment seg = this.segment;
        // A duration of zero or less counts as unknown. It is taken from the prepared player and
        // clamped at 0, and the existing trim is applied again against the new length.
        if (seg.sourceDuration <= 0) {
            seg.sourceDuration = Math.max(0L, Math.max(0L, this.mediaPlayer.getDuration()));
            seg.setTrim(seg.trimStart, seg.trimEnd);
            this.player.notifyTotalDurationChanged();
            // If the trimmed segment still has no length, for example from a 0 ms source, it is
            // skipped and the next segment starts.
            if (seg.getDuration() <= 0) {
                this.player.playNextSegment();
                return;
            }
        }
        // The seek target is the requested position mapped into the source and capped at the
        // source duration. For example, a mapped 12000 in a 10000 ms source seeks to 10000.
        long min = Math.min(seg.toSourcePosition(this.seekPosition), seg.sourceDuration);
        try {
            this.mediaPlayer.seekTo(min);
        } catch (Exception e) {
            this.player.notifyError(seg.uri, e);
        }
        Iterator<Callback> it = this.player.callbacks.iterator();
        while (it.hasNext()) {
            Callback cb = it.next();
            if (cb != null) {
                this.player.segments.size();
                cb.onSegmentChanged(seg);
                cb.onDurationChanged(this.player.getTotalDuration());
            }
        }
        // Only a pending play request starts playback. Otherwise the player is marked as not
        // playing, and both the playing state and the progress are announced.
        if (p.playRequested) {
            p.play();
            return;
        }
        p.isPlaying = false;
        p.notifyPlayingChanged();
        this.player.notifyProgress();
    }
}
