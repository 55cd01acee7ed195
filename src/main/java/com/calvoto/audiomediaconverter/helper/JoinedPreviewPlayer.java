/*
 * Plays an ordered list of trimmed audio segments back to back as one continuous timeline, keeping
 * a single IjkMediaPlayer alive for the current segment. A timeline position is split into a
 * segment index plus an offset inside that segment's kept audio, and AudioSegment maps that offset
 * to a position in the source file. A main-thread poll runs every 200 ms while playing. It seeks
 * past removed ranges, moves to the next segment when the current one ends, and reports the summed
 * position to every registered Callback. The flags, currentIndex and playerGeneration are shared
 * by all methods; releasePlayer must run before a new player is built, and prepareSegment does
 * this itself.
 */
package com.calvoto.audiomediaconverter.helper;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvoto.audiomediaconverter.activity.AudioCutterActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import unnamed.PlayerErrorListener;
import unnamed.PreparedListener;
import unnamed.UploadRetryTask;

public class JoinedPreviewPlayer {

    /**
     * Delay between runs of progressRunnable, which reposts itself while playing; cut skipping and
     * the move to the next segment are detected only at this granularity.
     */
    private static final long PROGRESS_INTERVAL_MS = 200L;

    /**
     * Only the application context is kept; it is used as the context for setDataSource.
     */
    public final Context context;
    /**
     * All polling is posted here, so progress checks and segment changes run on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write lets callbacks be added or removed while a notify loop is iterating.
     */
    public final CopyOnWriteArrayList<Callback> callbacks = new CopyOnWriteArrayList<>();
    /**
     * Play order of the timeline; the timeline length is the sum of each segment's getDuration,
     * not of its source length.
     */
    public final ArrayList<AudioSegment> segments = new ArrayList<>();

    public IjkMediaPlayer mediaPlayer;
    /**
     * Index of the loaded segment; prepareSegment can move it forward past segments whose trim
     * leaves nothing.
     */
    public int currentIndex = 0;
    /**
     * Set true only after mediaPlayer.start succeeds in play; cleared by stop, completion and a
     * failed seek rebuild.
     */
    public boolean isPlaying = false;
    /**
     * Cleared by every release and by prepareSegment; seeks, play and position reads all need it
     * true.
     */
    public boolean isPrepared = false;
    /**
     * Blocks repeated playNextSegment calls until prepareSegment, releasePlayer or
     * onPlaybackComplete clears it.
     */
    public boolean isAdvancing = false;
    /**
     * Marks that the poll has already issued a seek past the removed range, so it seeks only once
     * per pass through the cut.
     */
    public boolean isSkippingGap = false;
    /**
     * Records that playback is wanted even when no prepared player exists yet, so the play state
     * carries over when segments are rebuilt.
     */
    public boolean playRequested = false;
    /**
     * Incremented by releasePlayer and again by prepareSegment, and handed to each new player's
     * listeners. After a release, the counter no longer equals the value those listeners were
     * given.
     */
    public int playerGeneration = 0;

    public JoinedPreviewPlayer(@NonNull Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Example with durations 3000, 0 and 5000: a position of 3000 passes segment 0 (offset 3000)
     * and the empty segment 1 (offset still 3000), then stops at segment 2 (offset 8000), giving
     * index 2 at offset 0. A position of 8000 equals the total, so the end branch picks segment 2
     * at offset 5000.
     */
    public final void seekTo(long position) {
        if (segments.isEmpty()) {
            return;
        }

        long timelineDuration = getTotalDuration();
        position = Math.max(0L, Math.min(position, timelineDuration));

        // Play intent is captured before any teardown so the target segment resumes in the same
        // play state.
        boolean willPlay = isPlaying || playRequested;

        // An all-empty timeline has nothing to map a position onto.
        if (timelineDuration <= 0) {
            return;
        }

        int targetIndex;
        long targetSourcePosition;

        if (position == timelineDuration) {
            // Seeking to the very end lands at the end of the last non-empty segment.
            targetIndex = 0;
            for (int i = segments.size() - 1; i >= 0; i--) {
                if (segments.get(i).getDuration() > 0) {
                    targetIndex = i;
                    break;
                }
            }

            targetSourcePosition = segments.get(targetIndex).getDuration();
        } else {
            long offset = 0L;
            targetIndex = 0;

            // Accumulates durations until the running end exceeds the position; zero-length
            // segments never satisfy the test and are passed over.
            while (targetIndex < segments.size()) {
                AudioSegment segment = segments.get(targetIndex);

                offset += segment.getDuration();

                if (position < offset) {
                    break;
                }

                targetIndex++;
            }

            // If the loop runs past the end, fall back to the last segment.
            if (targetIndex >= segments.size()) {
                targetIndex = Math.max(0, segments.size() - 1);
            }

            long segmentStart = getSegmentStartTime(targetIndex);

            targetSourcePosition = position - segmentStart;
        }

        // Staying in the same segment with a ready player only needs a seek, not a rebuild.
        if (targetIndex == currentIndex && mediaPlayer != null && isPrepared) {
            seekWithinSegment(targetSourcePosition);
            return;
        }

        handler.removeCallbacks(progressRunnable);
        releasePlayer();

        currentIndex = targetIndex;
        playRequested = willPlay;

        // The offset is in segment-timeline units; prepareSegment clamps it and hands it to the
        // prepared listener.
        prepareSegment(targetSourcePosition, willPlay);
    }

    /**
     * Recomputed on each call by summing every segment; an empty list gives 0.
     */
    public final long getTotalDuration() {
        long total = 0L;

        for (AudioSegment segment : segments) {
            total += segment.getDuration();
        }

        return total;
    }

    /**
     * Releases any current player, then walks forward from currentIndex over fully trimmed
     * segments and builds a fresh player for the first usable one. Preparation is asynchronous, so
     * nothing here sets isPrepared or starts audio. Any setup exception reports the segment's Uri
     * and advances, which ends playback when this was the last segment.
     */
    public final void prepareSegment(long sourcePosition, boolean autoPlay) {
        releasePlayer();

        if (!isValidIndex(currentIndex)) {
            return;
        }

        isPrepared = false;
        isAdvancing = false;
        isSkippingGap = false;
        playRequested = autoPlay;

        // Skip segments whose whole content is trimmed away.
        while (isValidIndex(currentIndex)) {
            AudioSegment checkSegment = segments.get(currentIndex);

            // A segment with a known source length but no kept audio is skipped, for example
            // REMOVE_SELECTION with a trim of 0 to sourceDuration. A segment whose sourceDuration
            // is 0 is not skipped here.
            if (checkSegment.sourceDuration > 0 && checkSegment.getDuration() <= 0) {
                // An empty last segment means nothing is left to play, so completion is reported
                // instead.
                if (currentIndex == segments.size() - 1) {
                    onPlaybackComplete();
                    return;
                }

                currentIndex++;
            } else {
                break;
            }
        }

        AudioSegment segment = segments.get(currentIndex);

        // Start offset clamped to 0 through the segment's kept duration.
        final long safeStart = Math.max(
                0L,
                Math.min(sourcePosition, segment.getDuration())
        );

        final Uri segmentUri = segment.uri;
        // A second increment on top of the one in releasePlayer; the resulting value identifies
        // this player to its listeners.
        final int generation = ++playerGeneration;

        IjkMediaPlayer ijk = new IjkMediaPlayer();
        ijk.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
        ijk.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-all-videos", 1);
        ijk.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
        ijk.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
        ijk.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
        // The player does not start by itself once prepared, so play intent goes through
        // playRequested instead.
        ijk.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
        // Audio-only preview: disable the video stream.
        ijk.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "vn", "1");
        ijk.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 8);

        // Stored before setup so that a later releasePlayer still frees this player if
        // setDataSource or a listener call throws.
        mediaPlayer = ijk;

        try {
            ijk.setDataSource(context, segmentUri);

            // Each listener receives the generation and this exact player instance; the prepared
            // one also receives the segment and the clamped start.
            ijk.setOnPreparedListener(new PreparedListener(this, generation, ijk, segment, safeStart));

            ijk.setOnCompletionListener(new UploadRetryTask(this, generation, ijk));

            ijk.setOnErrorListener(new PlayerErrorListener(this, generation, ijk, segment));

            ijk.prepareAsync();

        } catch (Exception e) {
            // The flags were reset above, so isAdvancing is false and playNextSegment is not
            // blocked.
            notifyError(segmentUri, e);
            playNextSegment();
        }
    }

    /**
     * Converts the player's source position into a position within the segment's kept audio. It
     * returns 0 when no prepared player exists or when the player throws.
     */
    public final long getSegmentPosition() {
        if (mediaPlayer == null || !isPrepared || !isValidIndex(currentIndex)) {
            return 0L;
        }

        AudioSegment segment = segments.get(currentIndex);

        try {
            // Raw player position clamped into 0 through sourceDuration.
            long currentSourcePosition = Math.max(
                    0L,
                    Math.min(
                            Math.max(0L, mediaPlayer.getCurrentPosition()),
                            segment.sourceDuration
                    )
            );
            boolean isRemoveSelection = segment.trimMode ==
                    AudioCutterActivity.TrimMode.REMOVE_SELECTION;

            long currentSegmentPosition;

            // Keep mode subtracts trimStart. With a trim of 2000 to 7000 and the player at 4500,
            // the result is 2500, capped at 5000.
            if (!isRemoveSelection) {
                currentSourcePosition = Math.max(
                        0L,
                        Math.min(
                                currentSourcePosition - segment.trimStart,
                                segment.getDuration()
                        )
                );

                return currentSourcePosition;
            }

            // Remove mode, with source 10000 and cut 2000 to 7000 (duration 5000): a position of
            // 1500 stays 1500. Any position inside the cut is pinned to 2000. A position of 8000
            // becomes 2000 + (8000 - 7000) = 3000.
            if (currentSourcePosition < segment.trimStart) {
                currentSegmentPosition = currentSourcePosition;
            } else if (currentSourcePosition < segment.getEffectiveEnd()) {
                currentSegmentPosition = segment.trimStart;
            } else {
                currentSegmentPosition = Math.min(
                        segment.getDuration(),
                        segment.trimStart + (currentSourcePosition - segment.getEffectiveEnd())
                );
            }

            currentSegmentPosition = Math.max(
                    0L,
                    Math.min(
                            currentSegmentPosition,
                            segment.getDuration()
                    )
            );

            return currentSegmentPosition;
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * Sum of durations before index. Index 0 gives 0, and an index at or past the size gives the
     * total.
     */
    public final long getSegmentStartTime(int index) {
        long start = 0L;

        for (int i = 0; i < index && i < segments.size(); i++) {
            start += segments.get(i).getDuration();
        }

        return start;
    }

    /**
     * The position is clamped and converted to source units. A prepared player just seeks, and
     * isSkippingGap is cleared so the poll may skip a cut again. If the seek throws or no prepared
     * player exists, the segment is rebuilt at that position with the earlier play intent.
     */
    public final void seekWithinSegment(long keepPlayingPosition) {
        if (!isValidIndex(currentIndex)) {
            return;
        }

        AudioSegment segment = segments.get(currentIndex);

        keepPlayingPosition = Math.max(
                0L,
                Math.min(
                        keepPlayingPosition,
                        segment.getDuration()
                )
        );

        // Keep mode with trimStart 2000 maps 1500 to 3500. Remove mode with cut 2000 to 7000 maps
        // 3000 to 8000.
        long seekPosition = segment.toSourcePosition(
                keepPlayingPosition
        );

        if (mediaPlayer != null && isPrepared) {
            try {
                isSkippingGap = false;
                mediaPlayer.seekTo(seekPosition);

                notifyProgress();

                return;
            } catch (Exception ignored) {
            }
        }

        boolean willPlay = isPlaying || playRequested;

        playRequested = false;

        isPlaying = false;
        releasePlayer();
        // Listeners hear false here, because isPlaying was just cleared.
        notifyPlayingChanged();

        prepareSegment(keepPlayingPosition, willPlay);
    }

    /**
     * The isAdvancing guard means the poll and an error path in the same cycle move forward only
     * one segment. The next segment starts at offset 0, and running past the last segment
     * completes playback.
     */
    public final void playNextSegment() {
        if (isAdvancing) {
            return;
        }

        isAdvancing = true;

        boolean willPlay = isPlaying || playRequested;

        handler.removeCallbacks(progressRunnable);

        if (currentIndex < segments.size() - 1) {
            currentIndex++;
            prepareSegment(0L, willPlay);
        } else {
            onPlaybackComplete();
        }
    }

    /**
     * With a prepared player, this starts audio and a single poll chain; removing first keeps two
     * chains from running at once. Otherwise only playRequested is recorded and no player is
     * started.
     */
    public final void play() {
        if (mediaPlayer != null && isPrepared) {
            try {
                mediaPlayer.start();

                isPlaying = true;
                playRequested = true;

                handler.removeCallbacks(progressRunnable);
                handler.post(progressRunnable);

                notifyPlayingChanged();

            } catch (Exception e) {
                // On a start failure, intent is cleared and the error carries the current
                // segment's Uri, or null if the index is out of range.
                isPlaying = false;
                playRequested = false;

                notifyError(
                        isValidIndex(currentIndex) ?
                                segments.get(currentIndex).uri : null,
                        e
                );
                notifyPlayingChanged();
            }
        } else {
            playRequested = true;
        }
    }

    /**
     * Ends playback: the player is released and listeners hear that nothing plays.
     */
    public final void stop() {
        // currentIndex is left as is, so a later seekTo or prepareSegment reloads from this
        // segment.
        playRequested = false;
        isPlaying = false;
        releasePlayer();
        notifyPlayingChanged();
    }

    /**
     * Null entries in the list are skipped.
     */
    public final void notifyError(Uri uri, Exception exception) {
        for (Callback callback : callbacks) {
            if (callback != null) {
                callback.onError(uri, exception);
            }
        }
    }

    /**
     * A single poll tick. Returning without reposting ends the chain, and play posts it again.
     * Positions here are in source units, compared directly against trimStart, the effective end
     * and sourceDuration.
     */
    public final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer == null || !isPrepared || !isPlaying
                    || !isValidIndex(currentIndex)) {
                return;
            }

            AudioSegment segment = segments.get(currentIndex);

            long currentSourcePosition;
            try {
                // If the player throws while reading its position, the chain stops without an
                // error report.
                currentSourcePosition = Math.max(0L, mediaPlayer.getCurrentPosition());
            } catch (Exception ignored) {
                return;
            }

            boolean isRemoveSelection = segment.trimMode ==
                    AudioCutterActivity.TrimMode.REMOVE_SELECTION;

            if (isRemoveSelection) {
                long cutStart = segment.trimStart;
                long cutEnd = segment.getEffectiveEnd();

                // If the cut extends to the end of the segment and we reached the cut start,
                // move directly to the next segment.
                if (cutEnd >= segment.sourceDuration && currentSourcePosition >= cutStart) {
                    playNextSegment();
                    return;
                }

                // Inside the cut range: the source is from trimStart up to the effective end.
                if (currentSourcePosition >= cutStart && currentSourcePosition < cutEnd) {
                    // Seek past the removed range only once while playback is inside it.
                    if (!isSkippingGap) {
                        isSkippingGap = true;
                        try {
                            // The seek target is the cut end in source units, so playback resumes
                            // at the first kept sample after the cut.
                            mediaPlayer.seekTo(cutEnd);
                        } catch (Exception e) {
                            notifyError(segment.uri, e);
                            playNextSegment();
                            return;
                        }
                    }
                    // Reschedule so the position keeps updating once the seek settles.
                    handler.postDelayed(this, PROGRESS_INTERVAL_MS);
                    return;
                } else {
                    // Once playback is past the cut, a later pass through it, for example after a
                    // backward seek, may trigger a new skip.
                    if (currentSourcePosition >= cutEnd) {
                        isSkippingGap = false;
                    }

                    if (currentSourcePosition >= segment.sourceDuration) {
                        playNextSegment();
                        return;
                    }
                }
            } else {
                // Keep mode: reaching the effective trim end finishes this segment.
                if (currentSourcePosition >= segment.getEffectiveEnd()) {
                    playNextSegment();
                    return;
                }
            }

            notifyProgress();

            // The repost is checked against isPlaying again, because playNextSegment or stop may
            // have run through callbacks.
            if (isPlaying) {
                handler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    /**
     * Elapsed is the current segment's start plus the position inside it, capped at the total.
     * With durations 3000 and 5000, index 1 and a segment position of 1200, every callback gets
     * 4200.
     */
    public final void notifyProgress() {
        long elapsed = isValidIndex(currentIndex)
                ? Math.min(getTotalDuration(), getSegmentStartTime(currentIndex) + getSegmentPosition())
                : 0L;

        for (Callback callback : callbacks) {
            if (callback != null) {
                callback.onPositionChanged(elapsed);
            }
        }
    }

    public final boolean isValidIndex(int index) {
        return index >= 0 && index < segments.size();
    }

    public final void notifyTotalDurationChanged() {
        long total = getTotalDuration();

        for (Callback callback : callbacks) {
            if (callback != null) {
                callback.onTotalDurationChanged(total);
            }
        }
    }

    public final void notifyPlayingChanged() {
        for (Callback callback : callbacks) {
            if (callback != null) {
                callback.onPlayingChanged(isPlaying);
            }
        }
    }

    /**
     * Polling stops and the player is paused but not released, so it stays loaded. Each callback
     * gets the total duration as its position before onCompleted. isAdvancing is cleared so a
     * later seek or advance is not blocked.
     */
    public final void onPlaybackComplete() {
        handler.removeCallbacks(progressRunnable);

        if (mediaPlayer != null) {
            try {
                mediaPlayer.pause();
            } catch (Exception ignored) {
            }
        }

        isPlaying = false;
        playRequested = false;
        isAdvancing = false;

        notifyPlayingChanged();

        for (Callback callback : callbacks) {
            if (callback != null) {
                long total = getTotalDuration();

                callback.onPositionChanged(total);
                callback.onCompleted();
            }
        }
    }

    /**
     * Stops polling, clears the per-player flags and bumps the generation. The listeners are
     * detached before stop, reset and release, so the old player no longer calls back. Each step
     * has its own try so one failure does not skip the rest. isPlaying and playRequested are left
     * for callers to manage.
     */
    public final void releasePlayer() {
        handler.removeCallbacks(progressRunnable);

        isPrepared = false;
        isAdvancing = false;
        isSkippingGap = false;
        playerGeneration++;

        if (mediaPlayer != null) {
            try {
                mediaPlayer.setOnPreparedListener(null);
                mediaPlayer.setOnCompletionListener(null);
                mediaPlayer.setOnErrorListener(null);
            } catch (Exception ignored) {
            }

            try {
                mediaPlayer.stop();
            } catch (Exception ignored) {
            }

            try {
                mediaPlayer.reset();
            } catch (Exception ignored) {
            }

            try {
                mediaPlayer.release();
            } catch (Exception ignored) {
            }

            mediaPlayer = null;
        }
    }

    /**
     * One source file with a trim range and mode. REMOVE_SELECTION drops trimStart through the
     * effective end, and any other mode keeps only that range.
     */
    public static class AudioSegment {

        /**
         * Shared across all segments; each constructor takes the next value, used only to pick
         * colors.
         */
        public static final AtomicLong idCounter = new AtomicLong(0);
        /**
         * Color pairs keyed by segment key; segments with the same key share the first pair
         * created for it.
         */
        public static final LinkedHashMap<String, int[]> colorCache = new LinkedHashMap<>();

        public final Uri uri;
        public long sourceDuration;
        public long trimStart;
        public long trimEnd;
        public final AudioCutterActivity.TrimMode trimMode;
        /**
         * Two entries, base color then accent.
         */
        public int[] colors = new int[2];
        public final String key;

        public AudioSegment(Uri uri, long sourceDuration, long trimStart, long trimEnd,
                            String key, AudioCutterActivity.TrimMode trimMode) {
            this.trimMode = trimMode;
            this.uri = uri;
            // A negative source length is stored as 0.
            this.sourceDuration = Math.max(0L, sourceDuration);

            long id;
            synchronized (AudioSegment.class) {
                id = idCounter.incrementAndGet();
            }

            this.key = key;

            // On a cache miss, a pair is generated from this segment's id and stored; on a hit,
            // the cached array itself is shared.
            if ((this.colors = colorCache.get(key)) == null) {
                colorCache.put(key, colors = new int[]{SegmentColorGenerator.pickColor(id, false),
                        SegmentColorGenerator.pickColor(id, true)});
            }

            // Runs after sourceDuration is set, because the clamping depends on it.
            setTrim(trimStart, trimEnd);
        }

        /**
         * Start is clamped into 0 through sourceDuration. An end of 0 or less means through the
         * end of the source; otherwise the end is kept between the start and sourceDuration. With
         * source 10000, setTrim(12000, 5000) gives start 10000 and end 10000.
         */
        public final void setTrim(long start, long end) {
            long maxDuration = Math.max(0L, sourceDuration);

            this.trimStart = Math.max(0L, Math.min(start, maxDuration));

            if (end <= 0L) {
                this.trimEnd = maxDuration;
            } else {
                this.trimEnd = Math.max(this.trimStart, Math.min(end, maxDuration));
            }
        }

        public final long toSourcePosition(long timelinePosition) {
            timelinePosition = Math.max(
                    0L,
                    Math.min(timelinePosition, getDuration())
            );

            boolean isRemoveSelection =
                    trimMode == AudioCutterActivity.TrimMode.REMOVE_SELECTION;

            if (!isRemoveSelection) {
                return trimStart + timelinePosition;
            }

            // Before the cut, timeline and source positions coincide; after it, the cut length is
            // added back.
            if (timelinePosition < trimStart) {
                return timelinePosition;
            }

            return Math.min(
                    sourceDuration,
                    getEffectiveEnd()
                            + (timelinePosition - trimStart)
            );
        }

        /**
         * kept is the effective end minus trimStart: keep modes return it, and REMOVE_SELECTION
         * returns the source length minus it. With source 10000 and trim 2000 to 7000, both give
         * 5000; with trim 0 to 10000, remove mode gives 0.
         */
        public final long getDuration() {
            long selectedEnd = getEffectiveEnd();

            long kept = Math.max(
                    0L,
                    selectedEnd - trimStart
            );

            if (trimMode == AudioCutterActivity.TrimMode.REMOVE_SELECTION) {
                return Math.max(
                        0L,
                        sourceDuration - kept
                );
            }

            return kept;
        }

        /**
         * A trimEnd of 0 or less means the source end; larger values are capped at the source
         * length.
         */
        public final long getEffectiveEnd() {
            return trimEnd <= 0L
                    ? sourceDuration
                    : Math.min(trimEnd, sourceDuration);
        }

        public abstract static class SegmentColorGenerator {

            public static final int[] PALETTE = {
                    0xFF5E97F6,
                    0xFF42A5F5,
                    0xFF26A69A,
                    0xFF66BB6A,
                    0xFF9CCC65,
                    0xFFFFCA28,
                    0xFFFFA726,
                    0xFFFF7043,
                    0xFFEC407A,
                    0xFFAB47BC,
                    0xFF7E57C2,
                    0xFF78909C,
            };

            public static int pickColor(long id, boolean accent) {
                // XOR of the id's halves folds it to an int, and floorMod keeps the index
                // non-negative, so ids cycle through the palette: id 1 takes entry 1, id 12 takes
                // entry 0, id 13 takes entry 1 again.
                int idx = Math.floorMod((int) (id ^ (id >>> 32)), PALETTE.length);
                int color = PALETTE[idx];
                if (!accent) return color;

                float[] hsv = new float[3];
                Color.colorToHSV(color, hsv);

                // The accent is the same hue, with saturation capped at 0.65 and brightness raised
                // to at least 0.72.
                hsv[1] = Math.min(hsv[1], 0.65f);
                hsv[2] = Math.max(hsv[2], 0.72f);

                return Color.HSVToColor(hsv);
            }
        }
    }

    /**
     * Player events; onCompleted has a default, so implementers need not handle it.
     */
    public interface Callback {
        void onTotalDurationChanged(long durationMs);

        void onDurationChanged(long durationMs);

        void onSegmentChanged(@Nullable AudioSegment segment);

        void onPositionChanged(long positionMs);

        void onPlayingChanged(boolean playing);

        void onError(@Nullable Uri currFile, @NonNull Exception exception);

        default void onCompleted() {
        }
    }

    /**
     * No-op Callback. Only onSegmentChanged, onPlayingChanged and onError can be overridden; the
     * other three are final.
     */
    public static class PreviewPlayerCallbackImp implements Callback {
        @Override
        public final void onTotalDurationChanged(long durationMs) {
        }

        @Override
        public final void onDurationChanged(long durationMs) {
        }

        @Override
        public void onSegmentChanged(@Nullable AudioSegment segment) {
        }

        @Override
        public final void onPositionChanged(long positionMs) {
        }

        @Override
        public void onPlayingChanged(boolean playing) {
        }

        @Override
        public void onError(@Nullable Uri currFile, @NonNull Exception e) {
        }
    }
}
