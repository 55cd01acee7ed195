/*
 * Touch listener that forwards each event and view to one of five static handlers picked by the
 * type code fixed at construction, returning that handler's result as the consumed flag. Codes 0
 * to 3 name their own handlers; any other code uses k60.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.inmobi.media.jt;
import com.inmobi.media.k60;

public final class TouchDispatchListener implements View.OnTouchListener {

    public final int type;

    public TouchDispatchListener(int type) {
        this.type = type;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.type) {
            case 0:
                return com.applovin.impl.adview.b.ರ(motionEvent, view);
            case 1:
                return com.applovin.impl.d2.ജ(motionEvent, view);
            case 2:
                return com.applovin.impl.f2.ঢ়(motionEvent, view);
            case 3:
                return jt.a(view, motionEvent);
            default:
                return k60.a(view, motionEvent);
        }
    }
}
