/*
 * Routes touch events from a View to one of four static pe handlers chosen by index. The handler's
 * result is returned as the consumed flag.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.inmobi.media.pe;

public final class PeTouchListener implements View.OnTouchListener {
    public final int index;
    public final pe owner;

    public PeTouchListener(pe peVar, int i) {
        this.index = i;
        this.owner = peVar;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Indexes 0, 1 and 2 map to d, a and c, and anything else reaches b.
        switch (this.index) {
            case 0:
                return pe.d(this.owner, view, motionEvent);
            case 1:
                return pe.a(this.owner, view, motionEvent);
            case 2:
                return pe.c(this.owner, view, motionEvent);
            default:
                return pe.b(this.owner, view, motionEvent);
        }
    }
}
