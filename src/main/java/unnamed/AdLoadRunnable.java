/*
 * Defers a call into the SDK object n, passing it the stored ad and Context when the task runs.
 */
package unnamed;

import android.content.Context;

public final class AdLoadRunnable implements Runnable {

    public final Context context;

    public final int type;

    public final com.applovin.impl.sdk.n sdk;

    public final com.applovin.impl.sdk.ad.b ad;

    public AdLoadRunnable(com.applovin.impl.sdk.n sdk, com.applovin.impl.sdk.ad.b ad, Context context, int type) {
        this.type = type;
        this.sdk = sdk;
        this.ad = ad;
        this.context = context;
    }

    @Override
    public final void run() {
        // A type of 0 calls ൔ and any other value calls ݔ; both receive the same three arguments
        // in the same order.
        if (this.type != 0) {
            com.applovin.impl.sdk.n.ݔ(this.sdk, this.ad, this.context);
        } else {
            com.applovin.impl.sdk.n.ൔ(this.sdk, this.ad, this.context);
        }
    }
}
