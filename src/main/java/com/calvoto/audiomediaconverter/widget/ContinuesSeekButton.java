/*
 * Repeats a seek step for as long as the view is held down. A touch down marks the view pressed
 * and starts a self-reposting runnable on the main looper; a touch up or cancel, or detaching from
 * the window, stops it. The seeking flag is shared by all three paths, so repeated starts or stops
 * do nothing. Callbacks receive the view's id so one callback can serve several buttons.
 */
package com.calvoto.audiomediaconverter.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

@SuppressLint("ClickableViewAccessibility")
public class ContinuesSeekButton extends FrameLayout {

    public AccurateSeekCallback seekCallback;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean seeking;
    /**
     * Uptime in milliseconds at touch down; the runnable uses it to choose the step interval.
     */
    public long pressStartTime;

    public interface AccurateSeekCallback {
        void onSeekStart(int viewId);
        void onSeekEnd(int viewId);
        void onSeekStep(int viewId);
    }

    public ContinuesSeekButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSoundEffectsEnabled(false);
        // Returning true for ACTION_DOWN keeps the following events coming to this view; moves and
        // other actions return false.
        setOnTouchListener((view, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    setPressed(true);
                    startSeekingOnPress();
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    stopSeeking();
                    return true;
                default:
                    return false;
            }
        });
    }

    public ContinuesSeekButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContinuesSeekButton(Context context) {
        this(context, null);
    }

    public void setOnSeek(AccurateSeekCallback callback) {
        this.seekCallback = callback;
    }

    private void startSeekingOnPress() {
        if (seeking) return;
        seeking = true;
        pressStartTime = SystemClock.uptimeMillis();
        // Dropping any queued run first keeps the step chain single.
        handler.removeCallbacks(seekRunnable);
        // The first step runs right after the press instead of waiting a full interval.
        handler.post(seekRunnable);
        if (seekCallback != null) seekCallback.onSeekStart(getId());
    }

    public final void stopSeeking() {
        if (!seeking) return;
        seeking = false;
        handler.removeCallbacks(seekRunnable);
        setPressed(false);
        if (seekCallback != null) seekCallback.onSeekEnd(getId());
    }

    // Repeats while held; speeds up after one second
    public final Runnable seekRunnable = new Runnable() {
        @Override
        public void run() {
            if (!seeking) return;
            if (seekCallback != null) {
                seekCallback.onSeekStep(getId());
            }
            // Steps come every 200 ms until the press has lasted 1000 ms, then every 50 ms: a step
            // at 800 ms schedules the next for 1000 ms, and that one schedules the next 50 ms
            // later.
            long held = SystemClock.uptimeMillis() - pressStartTime;
            long interval = (held >= 1000) ? 50 : 200;
            handler.postDelayed(this, interval);
        }
    };

    @Override
    public final void onDetachedFromWindow() {
        // Stops the chain so it does not keep reposting on the main looper after the view leaves
        // the window.
        stopSeeking();
        super.onDetachedFromWindow();
    }

    public static final int INITIAL_STATE = 0;
}
