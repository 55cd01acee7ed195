/*
 * Runs one of seven static operations that each take an sdk.l instance, four on l itself, one on
 * o2 and two on s8, chosen by caseIndex when the task executes.
 */
package unnamed;

public final class SdkTaskRunner implements Runnable {
    public final int caseIndex;
    public final com.applovin.impl.sdk.l sdkImpl;

    /**
     * The index comes before the instance here; 6 or any value outside 0 to 5 selects the default
     * s8 call.
     */
    public SdkTaskRunner(int i, com.applovin.impl.sdk.l sdk) {
        this.caseIndex = i;
        this.sdkImpl = sdk;
    }

    @Override
    public final void run() {
        int i = this.caseIndex;
        com.applovin.impl.sdk.l sdk = this.sdkImpl;
        switch (i) {
            case 0:
                com.applovin.impl.sdk.l.ƽ(sdk);
                return;
            case 1:
                com.applovin.impl.sdk.l.ક(sdk);
                return;
            case 2:
                com.applovin.impl.sdk.l.ݔ(sdk);
                return;
            case 3:
                com.applovin.impl.sdk.l.х(sdk);
                return;
            case 4:
                com.applovin.impl.o2.ൔ(sdk);
                return;
            case 5:
                com.applovin.impl.s8.ರ(sdk);
                return;
            default:
                com.applovin.impl.s8.ൔ(sdk);
                return;
        }
    }
}
