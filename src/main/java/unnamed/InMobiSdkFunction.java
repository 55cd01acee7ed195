/*
 * Adapts a Context to a Kotlin single-argument function. invoke casts its argument to String and
 * returns InMobiSdk.b for kind 0 or InMobiSdk.a for any other kind, passing the stored context to
 * both.
 */
package unnamed;

import android.content.Context;

import com.inmobi.sdk.InMobiSdk;

import kotlin.jvm.functions.Function1;

public final class InMobiSdkFunction implements Function1 {
    public final Context context;
    public final int kind;

    public InMobiSdkFunction(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final Object invoke(Object v) {
        int kind = this.kind;
        Context context = this.context;
        String value = (String) v;
        switch (kind) {
            case 0:
                return InMobiSdk.b(context, value);
            default:
                return InMobiSdk.a(context, value);
        }
    }
}
