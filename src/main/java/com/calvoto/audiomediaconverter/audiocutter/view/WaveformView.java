/*
 * Draws a waveform and selection, feeding user edits back through Listener. load hands readLevels
 * to a background thread, where ffmpeg writes a temporary PCM file that is reduced to peak levels.
 * The result is posted back to the UI thread, which sets levels and durationMs and fits the
 * selection into the new duration. Every conversion between time and pixels goes through timeToX
 * and xToTime. Both depend on the shared durationMs, zoomLevel, offsetX and view width, and
 * clampOffset keeps offsetX in range after each change. onTouchEvent chooses a handle or scrolling
 * on ACTION_DOWN, applies moves, and reports taps on ACTION_UP.
 */
package com.calvoto.audiomediaconverter.audiocutter.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.calvoto.audiomediaconverter.MyApp;
import com.calvoto.ffmpeg.FFmpegEngine;
import com.calvoto.ffmpeg.ShellCallback;
import com.calvoto.ffmpeg.model.Command;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Draws the levels of an audio file and the cut selection over them. The levels come from a
 * decode of the file to 8 kHz mono 16-bit PCM, one peak per 10 ms. At zoom level 1 the whole file
 * fills the width; higher levels widen the content, which is then scrolled by dragging.
 */
public class WaveformView extends View {

    /**
     * Receives the loaded duration, the selection whenever it changes and taps on the waveform.
     */
    public interface Listener {
        /**
         * Called once per load on the UI thread; success is false when readLevels returned null,
         * and durationMs is then 0.
         */
        void onWaveformLoaded(long durationMs, boolean success);

        /**
         * The view passes true only from handle drags; setSelection and load change the selection
         * without calling this.
         */
        void onSelectionChanged(long startMs, long endMs, boolean fromUser);

        /**
         * Called on finger up after a short tap that grabbed neither handle.
         */
        void onPositionPicked(long positionMs);
    }

    /**
     * Passed to ffmpeg as the output rate; with LEVEL_MS this gives 8000 * 10 / 1000 = 80 samples
     * per level.
     */
    public static final int SAMPLE_RATE = 8000;
    /**
     * The duration is the level count times this, so 6000 levels give 60000 ms.
     */
    public static final int LEVEL_MS = 10;
    /**
     * Starting from 1, zoomIn reaches this limit after six doublings.
     */
    public static final float MAX_ZOOM = 64f;

    /**
     * The gesture target is chosen on ACTION_DOWN and reset to HANDLE_NONE on up or cancel.
     */
    private static final int HANDLE_NONE = 0;
    private static final int HANDLE_START = 1;
    private static final int HANDLE_END = 2;
    private static final int HANDLE_SCROLL = 3;

    /**
     * wavePaint draws columns outside the kept part and selectedWavePaint draws columns inside it.
     */
    public final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint selectedWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint selectionPaint = new Paint();
    public final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint playheadPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Peaks from 0 to 1, one per LEVEL_MS; null until a load succeeds, and only assigned on the UI
     * thread.
     */
    @Nullable
    public float[] levels;
    /**
     * A value of 0 means no content: timeToX and xToTime return 0, and touches are ignored.
     */
    public long durationMs;
    public float zoomLevel = 1f;
    /**
     * Content pixels scrolled out on the left.
     */
    public float offsetX;
    /**
     * setSelection, load and the drag code keep startMs no greater than endMs.
     */
    public long startMs;
    public long endMs;
    /**
     * Any negative value hides the playhead line.
     */
    public long playbackMs = -1;
    /**
     * When true, the kept part is everything outside the selection, which inverts both the tint
     * and the wave colours.
     */
    public boolean removeSelection;
    @Nullable
    public Listener listener;

    private int touchTarget = HANDLE_NONE;
    private float lastTouchX;
    /**
     * Compared with the ACTION_UP position to tell a tap from a drag.
     */
    private float downX;
    /**
     * Grab distance for the handles; it also sizes the handle circles, and a third of it is the
     * tap threshold.
     */
    private final float handleTouchSlop;

    public WaveformView(Context context) {
        this(context, null);
    }

    public WaveformView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveformView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final float density = getResources().getDisplayMetrics().density;
        // For example, a density of 2 gives 48 px.
        handleTouchSlop = 24 * density;
        wavePaint.setColor(0xFF9E9E9E);
        wavePaint.setStrokeWidth(Math.max(1f, density));
        selectedWavePaint.setColor(0xFF42A5F5);
        selectedWavePaint.setStrokeWidth(Math.max(1f, density));
        selectionPaint.setColor(0x3342A5F5);
        handlePaint.setColor(0xFF1E88E5);
        handlePaint.setStrokeWidth(2 * density);
        playheadPaint.setColor(Color.RED);
        playheadPaint.setStrokeWidth(Math.max(1f, density));
    }

    public void setListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    /**
     * Decodes audioFile in the background and reports on the UI thread. The selection is reset to
     * the whole file unless one was set before the levels arrived.
     */
    public void load(final File audioFile) {
        final Context context = getContext().getApplicationContext();
        // The decode blocks, so it runs off the UI thread, and post returns the results to the
        // thread that onDraw reads them on.
        MyApp.runOnBackground(() -> {
            final float[] result = readLevels(context, audioFile);
            post(() -> {
                levels = result;
                durationMs = result == null ? 0 : (long) result.length * LEVEL_MS;
                // An end set before loading is kept when it fits; otherwise the selection extends
                // to the end, so an end of 0 becomes durationMs.
                if (endMs <= 0 || endMs > durationMs) {
                    endMs = durationMs;
                }
                startMs = Math.min(startMs, endMs);
                if (listener != null) {
                    listener.onWaveformLoaded(durationMs, result != null);
                }
                invalidate();
            });
        });
    }

    /**
     * Returns null when ffmpeg fails or the decode holds no samples.
     */
    @Nullable
    public static float[] readLevels(Context context, File audioFile) {
        // nanoTime keeps concurrent loads from sharing one file, and the finally block deletes it
        // on every path.
        final File pcm = new File(MyApp.getTempDir(), "waveform_" + System.nanoTime() + ".pcm");
        try {
            // Raw mono 16-bit little-endian PCM at SAMPLE_RATE, with any video stream dropped by
            // -vn.
            final Command.Builder builder = new Command.Builder();
            builder.addOptionWithValue("-i", audioFile.getAbsolutePath());
            builder.addOption("-vn");
            builder.addOptionWithValue("-ac", "1");
            builder.addOptionWithValue("-ar", String.valueOf(SAMPLE_RATE));
            builder.addOptionWithValue("-f", "s16le");
            builder.addOptionWithValue("-acodec", "pcm_s16le");
            builder.addValue(pcm.getAbsolutePath());
            // The callback is empty, so success is judged only by the exit code and the output
            // file.
            final int exitCode = FFmpegEngine.getInstance(context).execute(builder.build(), new ShellCallback() {
            });
            if (exitCode != 0 || !pcm.exists()) {
                return null;
            }
            final int samplesPerLevel = SAMPLE_RATE * LEVEL_MS / 1000;
            // Two bytes per sample.
            final long sampleCount = pcm.length() / 2;
            // Rounds up so a partial last level still counts: 8050 samples give 101 levels, the
            // last built from 50 samples.
            final int levelCount = (int) ((sampleCount + samplesPerLevel - 1) / samplesPerLevel);
            if (levelCount <= 0) {
                return null;
            }
            final float[] peaks = new float[levelCount];
            try (InputStream in = new BufferedInputStream(new FileInputStream(pcm), 64 * 1024)) {
                int level = 0;
                int inLevel = 0;
                int peak = 0;
                int lo;
                // An odd trailing byte has no partner and is dropped.
                while ((lo = in.read()) != -1) {
                    final int hi = in.read();
                    if (hi == -1) {
                        break;
                    }
                    // Little-endian signed 16-bit sample
                    final int sample = (short) ((hi << 8) | lo);
                    // Math.abs of -32768 is 32768, which maps to a level of exactly 1.0.
                    peak = Math.max(peak, Math.abs(sample));
                    if (++inLevel == samplesPerLevel) {
                        peaks[level++] = peak / 32768f;
                        inLevel = 0;
                        peak = 0;
                    }
                }
                // Stores the partial last level; the bound check keeps the index inside the array.
                if (inLevel > 0 && level < levelCount) {
                    peaks[level] = peak / 32768f;
                }
            }
            return peaks;
        } catch (IOException e) {
            return null;
        } finally {
            pcm.delete();
        }
    }

    public void setSelection(long startMs, long endMs) {
        // Orders and clamps the values; for example, (5000, 2000) gives start 2000 and end 2000.
        // The end is not capped at durationMs here.
        this.startMs = Math.max(0, Math.min(startMs, endMs));
        this.endMs = Math.max(this.startMs, endMs);
        invalidate();
    }

    public void setRemoveSelection(boolean removeSelection) {
        this.removeSelection = removeSelection;
        invalidate();
    }

    public void setPlaybackPosition(long positionMs) {
        playbackMs = positionMs;
        invalidate();
    }

    public boolean isLoaded() {
        return levels != null;
    }

    /**
     * Doubles the zoom level around the centre of the view.
     */
    public void zoomIn() {
        // At MAX_ZOOM this leaves the zoom unchanged.
        zoomTo(Math.min(zoomLevel * 2f, MAX_ZOOM), getWidth() / 2f);
    }

    /**
     * Sets the zoom level (1 to MAX_ZOOM) while the time under focusX stays in place.
     */
    public void zoomTo(float level, float focusX) {
        final float newLevel = Math.max(1f, Math.min(level, MAX_ZOOM));
        final float oldContent = getContentWidth();
        // The fraction of the content under focusX. With width 1000, zoom 1, offset 0 and focus
        // 500, the ratio is 0.5. At zoom 2 the content is 2000, so the offset becomes 500 and the
        // same time stays at x 500.
        final float ratio = oldContent <= 0 ? 0 : (offsetX + focusX) / oldContent;
        zoomLevel = newLevel;
        offsetX = ratio * getContentWidth() - focusX;
        // Needed when focusX is near an edge, where the computed offset can fall outside the valid
        // range.
        clampOffset();
        invalidate();
    }

    public final float getContentWidth() {
        // Before layout the width is 0, so this is 0, and the conversions below fall back to 0.
        return getWidth() * zoomLevel;
    }

    private void clampOffset() {
        // The valid range is 0 to width * (zoomLevel - 1), so at zoom 1 the offset is always 0.
        offsetX = Math.max(0f, Math.min(offsetX, getContentWidth() - getWidth()));
    }

    public final float timeToX(long timeMs) {
        if (durationMs <= 0) {
            return 0f;
        }
        // With a duration of 60000, content of 2000 and offset of 500, 30000 ms maps to 1000 - 500
        // = 500.
        return timeMs * getContentWidth() / durationMs - offsetX;
    }

    public final long xToTime(float x) {
        final float content = getContentWidth();
        if (content <= 0 || durationMs <= 0) {
            return 0;
        }
        // The inverse of timeToX, clamped so that positions outside the content map to 0 or
        // durationMs.
        final long time = (long) ((x + offsetX) * durationMs / content);
        return Math.max(0, Math.min(time, durationMs));
    }

    /**
     * Scrolls so that timeMs is visible, leaving the zoom level as it is.
     */
    public void ensureVisible(long timeMs) {
        final float x = timeToX(timeMs);
        if (x < 0 || x > getWidth()) {
            // Moves timeMs to the horizontal centre, subject to clamping.
            offsetX += x - getWidth() / 2f;
            clampOffset();
            invalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The valid offset range depends on the width, so it is clamped again after a resize.
        clampOffset();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int width = getWidth();
        final int height = getHeight();
        final float centerY = height / 2f;
        final float startX = timeToX(startMs);
        final float endX = timeToX(endMs);

        // The part that is kept is tinted: the selection, or everything but the selection.
        if (removeSelection) {
            // In remove mode there are two bands, from the left edge to the start and from the end
            // to the right edge.
            canvas.drawRect(0, 0, Math.max(0, startX), height, selectionPaint);
            canvas.drawRect(Math.min(width, endX), 0, width, height, selectionPaint);
        } else {
            canvas.drawRect(Math.max(0, startX), 0, Math.min(width, endX), height, selectionPaint);
        }

        final float[] data = levels;
        if (data != null && data.length > 0) {
            final float content = getContentWidth();
            // Draws one vertical line per pixel column, regardless of the level count.
            for (int x = 0; x < width; x++) {
                // The peak of all levels that fall into this pixel column
                final int from = (int) ((x + offsetX) * data.length / content);
                // When zoomed in past one level per pixel, the to value is forced past from so
                // every column still reads one level.
                final int to = Math.max(from + 1, (int) ((x + 1 + offsetX) * data.length / content));
                float peak = 0f;
                for (int i = Math.max(0, from); i < Math.min(to, data.length); i++) {
                    peak = Math.max(peak, data[i]);
                }
                // Silence still draws a line of about 1 px, and peaks stop 2 px short of the top
                // and bottom.
                final float half = Math.max(0.5f, peak * (height / 2f - 2));
                final boolean inSelection = x >= startX && x <= endX;
                // The kept colour applies inside the selection, or outside it when removeSelection
                // is true.
                final Paint paint = inSelection != removeSelection ? selectedWavePaint : wavePaint;
                canvas.drawLine(x, centerY - half, x, centerY + half, paint);
            }
        }

        canvas.drawLine(startX, 0, startX, height, handlePaint);
        canvas.drawLine(endX, 0, endX, height, handlePaint);
        // The start knob sits at the bottom and the end knob at the top, so the two handles stay
        // distinct when they overlap.
        canvas.drawCircle(startX, height - handleTouchSlop / 2, handleTouchSlop / 3, handlePaint);
        canvas.drawCircle(endX, handleTouchSlop / 2, handleTouchSlop / 3, handlePaint);

        if (playbackMs >= 0) {
            final float px = timeToX(playbackMs);
            canvas.drawLine(px, 0, px, height, playheadPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are refused until a load gives a positive duration.
        if (durationMs <= 0) {
            return false;
        }
        final float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                downX = x;
                lastTouchX = x;
                final float toStart = Math.abs(x - timeToX(startMs));
                final float toEnd = Math.abs(x - timeToX(endMs));
                // The nearer handle wins when both are within reach.
                if (Math.min(toStart, toEnd) <= handleTouchSlop) {
                    // Ties go to the start handle, so when start equals end a drag to the right is
                    // capped at endMs and does not move.
                    touchTarget = toStart <= toEnd ? HANDLE_START : HANDLE_END;
                } else {
                    touchTarget = HANDLE_SCROLL;
                }
                // Stops an enclosing view from taking over horizontal drags.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                if (touchTarget == HANDLE_START) {
                    startMs = Math.min(xToTime(x), endMs);
                    notifySelection();
                } else if (touchTarget == HANDLE_END) {
                    endMs = Math.max(xToTime(x), startMs);
                    notifySelection();
                } else if (touchTarget == HANDLE_SCROLL) {
                    // Dragging left raises the offset, so the content follows the finger.
                    offsetX += lastTouchX - x;
                    clampOffset();
                }
                lastTouchX = x;
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_UP: {
                // A tap away from the handles picks a playback position.
                if (touchTarget == HANDLE_SCROLL && Math.abs(x - downX) < handleTouchSlop / 3 && listener != null) {
                    listener.onPositionPicked(xToTime(x));
                }
                touchTarget = HANDLE_NONE;
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture never counts as a tap.
                touchTarget = HANDLE_NONE;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void notifySelection() {
        if (listener != null) {
            listener.onSelectionChanged(startMs, endMs, true);
        }
    }
}
