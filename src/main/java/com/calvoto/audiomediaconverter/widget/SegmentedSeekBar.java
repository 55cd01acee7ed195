/*
 * Draws a seek bar whose track is split into coloured blocks, one per audio segment, each as wide
 * as its share of the total duration. setSegments stores the list, sums the durations in
 * milliseconds and makes that sum the seek maximum, so progress reads as a time offset. onDraw
 * paints the blocks first, then lets the stock seek bar draw its thumb on top, with its own track
 * made transparent. All horizontal geometry comes from the padding, the thumb width and the
 * thumb's optical insets. onMeasure forces the height to fit the thumb or the track, whichever is
 * taller.
 */
package com.calvoto.audiomediaconverter.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.audiomediaconverter.helper.JoinedPreviewPlayer;
import com.ipaulpro.afilechooser.utils.AndroidVersions;

import java.util.ArrayList;
import java.util.List;

import unnamed.CompatHelper;

public class SegmentedSeekBar extends AppCompatSeekBar {
    public final Paint segmentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint boundaryDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * May hold null entries. They are kept so indices still match the caller's list, count as zero
     * duration and are skipped when drawing.
     */
    public final ArrayList<JoinedPreviewPlayer.AudioSegment> segments;
    /**
     * The sum of non-negative segment durations. drawSegments divides by it, so it must be above
     * zero before anything is drawn.
     */
    public long totalDurationMs;
    public float trackHeightPx;
    public float trackRadiusPx;
    public float segmentGapPx;

    public SegmentedSeekBar(Context context) {
        super(context);
        new RectF();
        segments = new ArrayList<>();
        initialize();
    }

    public SegmentedSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        new RectF();
        segments = new ArrayList<>();
        initialize();
    }

    public SegmentedSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new RectF();
        segments = new ArrayList<>();
        initialize();
    }

    /**
     * Example: durations 1000, -5 and a null entry give a total of 1000 and a max of 1000. The
     * negative duration counts as 0 and the null is still stored.
     */
    public void setSegments(List<JoinedPreviewPlayer.AudioSegment> segments) {
        this.segments.clear();
        totalDurationMs = 0L;
        if (segments != null) {
            for (JoinedPreviewPlayer.AudioSegment segment : segments) {
                long duration = segment == null ? 0L : Math.max(0L, segment.getDuration());
                this.segments.add(segment);
                totalDurationMs += duration;
            }
        }
        long safeDuration = this.totalDurationMs;
        // The max is clamped to the int range. Example: a total of 3,000,000,000 ms gives
        // Integer.MAX_VALUE, and an empty list gives 0.
        int seekMax = safeDuration <= 0L ? 0 : safeDuration > Integer.MAX_VALUE
                ? Integer.MAX_VALUE : (int) safeDuration;
        setMax(seekMax);
        // Keeps progress inside the new range when the new list is shorter than the old one.
        if (getProgress() > getMax()) {
            setProgress(getMax());
        }
        invalidate();
    }

    public List<JoinedPreviewPlayer.AudioSegment> getSegments() {
        // Returns a copy of the list, so callers cannot add or remove the segments being drawn.
        return new ArrayList<>(segments);
    }

    public long getTotalDurationMs() {
        return totalDurationMs;
    }

    /**
     * The x where the thumb centre's travel starts. Bounds are used first, with the intrinsic
     * width as a fallback before the thumb has been laid out. Example: padding 16 and thumb width
     * 40 give 36.
     */
    private float getTrackStartX() {
        Drawable thumb = getThumb();
        float thumbRadius = 0f;
        if (thumb != null) {
            int width = thumb.getBounds().width();
            if (width <= 0) {
                width = thumb.getIntrinsicWidth();
            }
            thumbRadius = Math.max(0, width) / 2f;
        }

        return getPaddingLeft() + thumbRadius;
    }

    public float getTrackEndX() {
        Drawable thumb = getThumb();
        float thumbRadius = 0f;
        if (thumb != null) {
            int width = thumb.getBounds().width();
            if (width <= 0) {
                width = thumb.getIntrinsicWidth();
            }
            thumbRadius = Math.max(0, width) / 2f;
        }

        // The mirror of getTrackStartX. Example: view width 400, right padding 16 and thumb width
        // 40 give 364.
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    public int getVisibleThumbLeftInset() {
        Drawable thumb = getThumb();
        if (thumb == null) {
            return getPaddingLeft();
        }

        int width = thumb.getBounds().width();
        if (width <= 0) {
            width = thumb.getIntrinsicWidth();
        }

        int left = 0;
        int right = 0;
        if (AndroidVersions.isAndroid10OrHigher) {
            Insets insets = thumb.getOpticalInsets();
            left = CompatHelper.getLeft(insets);
            right = CompatHelper.getRight(insets);
        }

        int visibleWidth = Math.max(0, width - left - right);
        // Left x of the thumb's visible part. Example: padding 16, width 40, optical insets 4 and
        // 4 gives track start 36 and visible width 32, so 36 - (32 - 4 + 4) / 2 = 20.
        return Math.round(getTrackStartX() - (visibleWidth - left + right) / 2f);
    }

    public int getVisibleThumbRightInset() {
        Drawable thumb = getThumb();
        if (thumb == null) {
            return getPaddingRight();
        }

        int width = thumb.getBounds().width();
        if (width <= 0) {
            width = thumb.getIntrinsicWidth();
        }

        int left = 0;
        int right = 0;
        if (AndroidVersions.isAndroid10OrHigher) {
            Insets insets = thumb.getOpticalInsets();
            left = CompatHelper.getLeft(insets);
            right = CompatHelper.getRight(insets);
        }

        // Example: view 400, paddings 16, thumb width 40, optical insets 4: track end 364, so
        // visibleRight is 20 + 364 - 4 = 380 and the result is 20, matching the left inset.
        float visibleRight = Math.max(0, width) / 2f + getTrackEndX() - right;
        return Math.round(getWidth() - visibleRight);
    }

    public void setTrackHeightDp(float trackHeightDp) {
        // Height is at least 1dp. The radius is half the height, so the track ends are fully
        // rounded.
        trackHeightPx = dpToPx(Math.max(1f, trackHeightDp));
        trackRadiusPx = trackHeightPx / 2f;
        invalidate();
    }

    public void setBoundaryDotRadiusDp(float boundaryDotRadiusDp) {
        dpToPx(Math.max(0f, boundaryDotRadiusDp));
        invalidate();
    }

    public void setSegmentGapDp(float segmentGapDp) {
        segmentGapPx = dpToPx(Math.max(0f, segmentGapDp));
        invalidate();
    }

    public void setDrawBoundaryDots(boolean draw) {
        invalidate();
    }

    public void setBoundaryDotColor(int color) {
        boundaryDotPaint.setColor(color);
        invalidate();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clears the platform thumb offset on attach. The segment band's ends are worked out here
        // from the padding and the thumb width.
        setThumbOffset(0);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: paddings 8 and 8, thumb 24px and track 16px give 40. resolveSize still respects
        // an exact or at-most size from the parent.
        int desiredHeight = getDesiredHeight();
        int adjustedHeightSpec = MeasureSpec.makeMeasureSpec(
                resolveSize(desiredHeight, heightMeasureSpec),
                MeasureSpec.EXACTLY
        );
        super.onMeasure(widthMeasureSpec, adjustedHeightSpec);
    }

    @Override
    public final synchronized void onDraw(Canvas canvas) {
        // Segments are drawn first, so the thumb drawn by super.onDraw sits on top of them.
        drawSegments(canvas);
        super.onDraw(canvas);
    }

    public final void initialize() {
        setThumb(AppCompatResources.getDrawable(getContext(), R.drawable.seek_thumb));
        trackHeightPx = dpToPx(8f);
        trackRadiusPx = dpToPx(4f);
        segmentGapPx = dpToPx(0f);
        dpToPx(2f);

        segmentPaint.setStyle(Paint.Style.FILL);
        boundaryDotPaint.setStyle(Paint.Style.FILL);
        boundaryDotPaint.setColor(Color.WHITE);

        // A transparent progress drawable hides the stock track and progress fill, so only the
        // segment blocks show. With split track off, the thumb is drawn without cutting a gap in
        // the track.
        setProgressDrawable(new ColorDrawable(Color.TRANSPARENT));
        setSplitTrack(false);
    }

    public final void drawSegments(Canvas canvas) {
        // An empty list or a zero total draws nothing, which also avoids dividing by zero below.
        if (segments.isEmpty() || totalDurationMs <= 0L) {
            return;
        }

        float startX = getSegmentStartX();
        float endX = getSegmentEndX();
        if (endX <= startX) {
            return;
        }

        float centerY = getHeight() / 2f;
        float top = centerY - trackHeightPx / 2f;
        float bottom = centerY + trackHeightPx / 2f;
        float totalTrackWidth = endX - startX;
        int segmentCount = segments.size();
        boolean isRtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;

        int saveCount = canvas.save();
        RectF trackRect = new RectF(startX, top, endX, bottom);
        Path trackPath = new Path();
        trackPath.addRoundRect(trackRect, trackRadiusPx, trackRadiusPx, Path.Direction.CW);
        // Each block is a plain rectangle. Clipping to the rounded track rounds only the outer
        // ends of the first and last blocks.
        canvas.clipPath(trackPath);

        long consumedDuration = 0L;
        for (int index = 0; index < segmentCount; index++) {
            JoinedPreviewPlayer.AudioSegment segment = segments.get(index);
            if (segment == null) {
                continue;
            }
            long durationMs = Math.max(0L, segment.getDuration());

            // Edges come from cumulative durations, so rounding does not pile up across segments.
            // Example: durations 1000 and 3000 on a 400px band give 0–100 and 100–400. In RTL they
            // give 300–400 and 100–300.
            float relativeStart = consumedDuration / (float) totalDurationMs;
            consumedDuration += durationMs;
            float relativeEnd = consumedDuration / (float) totalDurationMs;

            float segmentStartX = isRtl
                    ? endX - (relativeEnd * totalTrackWidth)
                    : startX + (relativeStart * totalTrackWidth);
            float segmentEndX = isRtl
                    ? endX - (relativeStart * totalTrackWidth)
                    : startX + (relativeEnd * totalTrackWidth);

            // Leave half a gap on each inner edge between neighbouring segments
            if (index > 0) {
                // Example: with a 4px gap, the first block ends at 98 and the second starts at
                // 102. The outer edges stay flush with the track ends.
                segmentStartX += segmentGapPx / 2f;
            }
            if (index < segmentCount - 1) {
                segmentEndX -= segmentGapPx / 2f;
            }
            if (segmentEndX <= segmentStartX) {
                // Blocks narrower than the gap are dropped instead of drawn inverted.
                continue;
            }

            // Index 1 is used in dark mode and index 0 otherwise, so each segment's colors needs
            // at least two entries.
            int fillColor = AppUtils.isDarkMode(getContext()) ? segment.colors[1] : segment.colors[0];
            segmentPaint.setColor(fillColor);
            canvas.drawRect(segmentStartX, top, segmentEndX, bottom, segmentPaint);
        }
        // Removes the clip before super.onDraw, so the thumb is not clipped to the track.
        canvas.restoreToCount(saveCount);
    }

    private int getDesiredHeight() {
        int thumbHeight = 0;
        Drawable thumb = getThumb();
        if (thumb != null) {
            // Takes the larger of intrinsic and laid-out height, so a thumb stretched by layout
            // still fits.
            thumbHeight = Math.max(thumb.getIntrinsicHeight(), thumb.getBounds().height());
        }

        int contentHeight = Math.max(thumbHeight, Math.round(trackHeightPx));
        return Math.round(getPaddingTop() + contentHeight + getPaddingBottom());
    }

    public final float dpToPx(float dp) {
        // Example: 8dp at density 2.0 gives 16px.
        return dp * getResources().getDisplayMetrics().density;
    }

    /**
     * Thumb width without its optical insets. On versions where insets are not read, it is the
     * full width.
     */
    private float getVisibleThumbWidth() {
        Drawable thumb = getThumb();
        if (thumb == null) {
            return 0f;
        }

        int width = thumb.getBounds().width();
        if (width <= 0) {
            width = thumb.getIntrinsicWidth();
        }

        int left = 0;
        int right = 0;
        if (AndroidVersions.isAndroid10OrHigher) {
            Insets insets = thumb.getOpticalInsets();
            left = CompatHelper.getLeft(insets);
            right = CompatHelper.getRight(insets);
        }

        return Math.max(0, width - left - right);
    }

    private float getSegmentStartX() {
        // The band reaches half a visible thumb beyond the centre's travel, so its ends line up
        // with the thumb's visible edges at 0 and max. Example: track start 36 and visible width
        // 32 give 20, and the matching end is 364 + 16 = 380.
        return getTrackStartX() - getVisibleThumbWidth() / 2f;
    }

    private float getSegmentEndX() {
        return getTrackEndX() + getVisibleThumbWidth() / 2f;
    }
}
