/*
 * Click listener that hands the clicked view and a stored Kotlin Function1 to one of eight static
 * m30 methods chosen by mode: 0 to 6 map to a through g, and any other value, negatives included,
 * goes to h.
 */
package unnamed;

import android.view.View;

import com.inmobi.media.m30;

import kotlin.jvm.functions.Function1;

public final class FunctionClickListener implements View.OnClickListener {
    public final int mode;
    public final Function1 function;

    public FunctionClickListener(Function1 function, int mode) {
        this.mode = mode;
        this.function = function;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                m30.a(this.function, view);
                return;
            case 1:
                m30.b(this.function, view);
                return;
            case 2:
                m30.c(this.function, view);
                return;
            case 3:
                m30.d(this.function, view);
                return;
            case 4:
                m30.e(this.function, view);
                return;
            case 5:
                m30.f(this.function, view);
                return;
            case 6:
                m30.g(this.function, view);
                return;
            default:
                m30.h(this.function, view);
                return;
        }
    }
}
