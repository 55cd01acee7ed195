/*
 * Routes touch events from a view to a static f1 handler, adding the stored target and
 * FrameLayout; the handler's boolean decides whether the event is consumed.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.impl.f1;

public final class CropTouchListener implements View.OnTouchListener {
    public final f1 target;
    public final FrameLayout container;

    public CropTouchListener(f1 target, FrameLayout container) {
        this.target = target;
        this.container = container;
    }

    @Override
    public final boolean onTouch(View src, MotionEvent event) {
        return f1.ƽ(target, container, src, event);
    }
}
