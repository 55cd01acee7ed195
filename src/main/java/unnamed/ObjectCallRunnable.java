/*
 * Bundles eleven unrelated deferred calls behind one Runnable type, keyed by kind. The target is
 * stored as Object so that all of them can share the class.
 */
package unnamed;

// Runnable that calls a method on the captured object, chosen by `kind`.
public final class ObjectCallRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ObjectCallRunnable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        // Each case casts target to the type it needs, so the object given at construction must
        // match its kind or run() throws ClassCastException. Kinds 10 and up fall to the default.
        switch (kind) {
            case 0:
                com.applovin.impl.r8.ݔ((com.applovin.impl.r8) this.target);
                return;
            // Kinds 1 and 5 call notifyDataSetChanged directly on the target instead of going
            // through a static helper.
            case 1:
                ((com.applovin.impl.s3) this.target).notifyDataSetChanged();
                return;
            case 2:
                com.inmobi.media.s7.a((com.inmobi.media.s7) this.target);
                return;
            case 3:
                com.vungle.ads.internal.u2.a((com.vungle.ads.internal.u2) this.target);
                return;
            case 4:
                com.ironsource.sdk.controller.v.ݔ((com.ironsource.sdk.controller.v) this.target);
                return;
            case 5:
                ((com.applovin.impl.w2) this.target).notifyDataSetChanged();
                return;
            case 6:
                // Kind 6 passes a fixed true ahead of the target.
                com.vungle.ads.internal.ui.x.a(true, (com.vungle.ads.internal.ui.x) this.target);
                return;
            case 7:
                com.inmobi.media.xk.a((com.inmobi.media.pe) this.target);
                return;
            case 8:
                com.inmobi.media.yb.a((com.inmobi.media.yb) this.target);
                return;
            case 9:
                // Kind 9 expects target to be a Class object rather than an instance.
                com.ironsource.zb.х((Class) this.target);
                return;
            default:
                com.inmobi.media.zm0.a((com.inmobi.media.zm0) this.target);
                return;
        }
    }
}
