/*
 * Kotlin one-argument function that passes its stored view and the l70 argument to one of two
 * static methods of tl0, code 0 picking a and any other code b, and returns that result; a non-l70
 * argument fails the cast.
 */
package unnamed;

import android.view.View;

import com.inmobi.media.l70;
import com.inmobi.media.tl0;

import kotlin.jvm.functions.Function1;

public final class ViewInvokeFunction implements Function1 {
    public final int type;
    public final View view;

    public ViewInvokeFunction(View view, int type) {
        this.type = type;
        this.view = view;
    }

    @Override
    public final Object invoke(Object obj) {
        int type = this.type;
        View view = this.view;
        l70 item = (l70) obj;
        switch (type) {
            case 0:
                return tl0.a(view, item);
            default:
                return tl0.b(view, item);
        }
    }
}
