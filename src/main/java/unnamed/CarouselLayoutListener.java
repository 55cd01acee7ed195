/*
 * Watches a view's layout and, only when its width or height changes, posts a SwitchRunnable for
 * the carousel layout manager to the view's message queue to run later.
 */
package unnamed;

import android.view.View;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselLayoutListener implements View.OnLayoutChangeListener {
    public final CarouselLayoutManager manager;

    public CarouselLayoutListener(CarouselLayoutManager carouselLayoutManager) {
        this.manager = carouselLayoutManager;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Compares sizes, not positions: a view moved from left 0, right 100 to left 10, right 110
        // keeps width 100 and returns early.
        if (right - left == oldRight - oldLeft && bottom - top == oldBottom - oldTop) {
            return;
        }
        view.post(new SwitchRunnable(this.manager, 4));
    }
}
