/*
 * Defers a call into com.inmobi.media.x until invoke. The Context and argument captured at
 * construction are passed through, and action 0 picks x.a while every other code picks x.b.
 */
package unnamed;

import android.content.Context;

import kotlin.jvm.functions.Function0;

public final class InMobiContextFunction implements Function0 {
    public final int action;
    public final Context context;
    public final com.inmobi.media.s argument;

    public InMobiContextFunction(Context context, com.inmobi.media.s argument, int i) {
        this.action = i;
        this.context = context;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        // The callee's return value is handed back unchanged as the Function0 result.
        switch (this.action) {
            case 0: {
                return com.inmobi.media.x.a(this.context, this.argument);
            }
            default: {
                return com.inmobi.media.x.b(this.context, this.argument);
            }
        }
    }
}
