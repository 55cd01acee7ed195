/*
 * Draws a small rounded handle along a RecyclerView's end edge and maps between its height and the
 * list's scroll offset. attachRecyclerView hooks scrollListener, which moves the handle by
 * translationY and fades the whole scroller in, and the handle's touch listener drags the list
 * through scrollTo. show, scheduleHide and the hide runnable share the dragging flag, so the
 * scroller stays visible through a drag and fades 1500 ms after the last scroll or release.
 */
package com.calvoto.audiomediaconverter.widget.recyclerfastscroll;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Fast-scroll handle for a vertical RecyclerView, laid out over the list's end edge. The handle
 * follows the list's scroll position, shows while the list scrolls and hides again shortly after;
 * dragging it scrolls the list to the same relative position.
 */
public class RecyclerFastScroller extends FrameLayout {
    private static final int HIDE_DELAY_MS = 1500;

    private final View handle;
    private final int handleHeight;
    private RecyclerView recyclerView;
    private OnTouchListener onHandleTouchListener;
    private boolean dragging;
    /**
     * Fades over 200 ms; show cancels it even mid-fade.
     */
    private final Runnable hide = () -> animate().alpha(0f).setDuration(200).start();

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
            updateHandlePosition();
            // Layout passes can report a scroll with dy 0; those move the handle without showing
            // it.
            if (dy != 0) show();
        }
    };

    public RecyclerFastScroller(@NonNull Context context) {
        this(context, null);
    }

    @SuppressLint("ClickableViewAccessibility")
    public RecyclerFastScroller(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        final int width = dp(8);
        handleHeight = dp(48);
        handle = new View(context);
        final GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(width / 2f);
        shape.setColor(Color.GRAY);
        handle.setBackground(shape);
        addView(handle, new LayoutParams(width, handleHeight, Gravity.TOP | Gravity.END));
        // Fully transparent until the first scroll or touch.
        setAlpha(0f);
        handle.setOnTouchListener((v, event) -> {
            // The outside listener sees each event first, and its result does not stop the drag
            // handling below.
            if (onHandleTouchListener != null) {
                onHandleTouchListener.onTouch(v, event);
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    dragging = true;
                    show();
                    // Returning true on DOWN is what lets the handle receive the MOVE and UP
                    // events that follow.
                    return true;
                case MotionEvent.ACTION_MOVE:
                    scrollTo(event.getRawY());
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    scheduleHide();
                    return true;
            }
            return false;
        });
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    public void attachRecyclerView(RecyclerView recyclerView) {
        if (this.recyclerView != null) {
            // The old list is unhooked first, so the scroller listens to at most one list; null
            // just detaches.
            this.recyclerView.removeOnScrollListener(scrollListener);
        }
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(scrollListener);
            updateHandlePosition();
        }
    }

    /**
     * Gets the handle's touch events before the scroller handles them; its return value is
     * ignored.
     */
    public void setOnHandleTouchListener(OnTouchListener listener) {
        onHandleTouchListener = listener;
    }

    private void show() {
        removeCallbacks(hide);
        animate().cancel();
        setAlpha(1f);
        // While dragging no hide is queued; the release queues it.
        if (!dragging) scheduleHide();
    }

    private void scheduleHide() {
        removeCallbacks(hide);
        postDelayed(hide, HIDE_DELAY_MS);
    }

    private void updateHandlePosition() {
        if (recyclerView == null) return;
        // Example: range 5000 and extent 1000 give 4000; an offset of 1000 gives fraction 0.25,
        // and with height 848 and a 48 px handle (travel 800) the handle moves down 200 px.
        final int range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
        final int travel = getHeight() - handleHeight;
        // Before layout getHeight is 0, so the handle stays hidden until a later scroll updates
        // it.
        if (range <= 0 || travel <= 0) {
            handle.setVisibility(INVISIBLE);
            return;
        }
        handle.setVisibility(VISIBLE);
        final float fraction = Math.min(1f, Math.max(0f, recyclerView.computeVerticalScrollOffset() / (float) range));
        handle.setTranslationY(fraction * travel);
    }

    /**
     * Scrolls the list so that the handle's centre lands at the touched height.
     */
    private void scrollTo(float rawY) {
        if (recyclerView == null) return;
        final int[] location = new int[2];
        getLocationOnScreen(location);
        final int travel = getHeight() - handleHeight;
        if (travel <= 0) return;
        // rawY is a screen position, so the scroller's top on screen is subtracted. Example: top
        // 100, rawY 524, handle 48, travel 800 give (524 - 100 - 24) / 800 = 0.5.
        final float fraction = Math.min(1f, Math.max(0f, (rawY - location[1] - handleHeight / 2f) / travel));
        final int range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
        final int target = Math.round(fraction * range);
        // The target offset is turned into a distance from the current offset; with range 4000 and
        // fraction 0.5 the target is 2000.
        recyclerView.scrollBy(0, target - recyclerView.computeVerticalScrollOffset());
    }
}
