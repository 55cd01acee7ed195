package unnamed;

// Runnable that calls a static method on the captured object, chosen by `kind`.
public final class SdkCallRunnable implements Runnable {
    public final int kind;
    public final com.applovin.impl.sdk.e target;

    public SdkCallRunnable(com.applovin.impl.sdk.e eVar, int i) {
        this.kind = i;
        this.target = eVar;
    }

    @Override
    public final void run() {
        // Only kind 0 calls the first method; every other kind calls the second, so no value is
        // rejected.
        switch (kind) {
            case 0:
                com.applovin.impl.sdk.e.ರ(this.target);
                return;
            default:
                com.applovin.impl.sdk.e.ݔ(this.target);
                return;
        }
    }
}
