/*
 * Defers a call on an AdObject until invoke runs, returning the result of one of three static
 * HandleInvocationsFromAdViewer functions; caseIndex, fixed at construction, decides which.
 */
package unnamed;

import com.unity3d.ads.core.data.model.AdObject;
import com.unity3d.ads.core.domain.HandleInvocationsFromAdViewer;

import kotlin.jvm.functions.Function0;

public final class InvocationHandlerSupplier implements Function0 {
    public final int caseIndex;
    public final AdObject adObject;

    public InvocationHandlerSupplier(AdObject adObject, int i) {
        this.caseIndex = i;
        this.adObject = adObject;
    }

    @Override
    public final Object invoke() {
        int i = this.caseIndex;
        AdObject adObject = this.adObject;
        // Indices 0 and 1 have their own branches; any other value, negatives included, reaches
        // the third function.
        switch (i) {
            case 0:
                return HandleInvocationsFromAdViewer.ರ(adObject);
            case 1:
                return HandleInvocationsFromAdViewer.ѫ(adObject);
            default:
                return HandleInvocationsFromAdViewer.ཉ(adObject);
        }
    }
}
