/*
 * Wraps an AdObject and a HandleInvocationsFromAdViewer in a no-argument Kotlin function whose
 * body is picked by an integer kind that is fixed at construction. Each invoke passes the same two
 * stored objects, ad object first, to one static method of HandleInvocationsFromAdViewer and
 * returns that method's result unchanged. Fields are final and invoke writes nothing, so repeated
 * calls always go to the same helper.
 */
package unnamed;

import com.unity3d.ads.core.data.model.AdObject;
import com.unity3d.ads.core.domain.HandleInvocationsFromAdViewer;

import kotlin.jvm.functions.Function0;

public final class AdObjectInvocationGetter implements Function0 {
    /**
     * Picks the helper in invoke. Values 0 through 17 each select their own static method, and
     * every other value, such as 18 or a negative, falls to the default branch.
     */
    public final int kind;
    public final AdObject adObject;
    public final HandleInvocationsFromAdViewer viewer;

    /**
     * This two-argument form fixes kind at 18. No numbered case matches 18, so invoke on an
     * instance built here always calls HandleInvocationsFromAdViewer.в.
     */
    public AdObjectInvocationGetter(AdObject adObject2, HandleInvocationsFromAdViewer handleInvocationsFromAdViewer) {
        this.kind = 18;
        this.adObject = adObject2;
        this.viewer = handleInvocationsFromAdViewer;
    }

    /**
     * The parameter order differs from the other constructor: viewer first, then ad object, then
     * kind. Any kind from 0 to 17 reaches a numbered case.
     */
    public AdObjectInvocationGetter(HandleInvocationsFromAdViewer handleInvocationsFromAdViewer, AdObject adObject2, int i) {
        this.kind = i;
        this.viewer = handleInvocationsFromAdViewer;
        this.adObject = adObject2;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        HandleInvocationsFromAdViewer handleInvocationsFromAdViewer = this.viewer;
        AdObject adObject2 = this.adObject;
        // In every branch the ad object is the first argument and the viewer the second, whichever
        // constructor filled the fields.
        switch (i) {
            case 0:
                return HandleInvocationsFromAdViewer.ˮ(adObject2, handleInvocationsFromAdViewer);
            case 1:
                return HandleInvocationsFromAdViewer.Ӆ(adObject2, handleInvocationsFromAdViewer);
            case 2:
                return HandleInvocationsFromAdViewer.ঢ়(adObject2, handleInvocationsFromAdViewer);
            case 3:
                return HandleInvocationsFromAdViewer.ક(adObject2, handleInvocationsFromAdViewer);
            case 4:
                return HandleInvocationsFromAdViewer.ࡒ(adObject2, handleInvocationsFromAdViewer);
            case 5:
                return HandleInvocationsFromAdViewer.ୡ(adObject2, handleInvocationsFromAdViewer);
            case 6:
                return HandleInvocationsFromAdViewer.х(adObject2, handleInvocationsFromAdViewer);
            case 7:
                return HandleInvocationsFromAdViewer.ъ(adObject2, handleInvocationsFromAdViewer);
            case 8:
                return HandleInvocationsFromAdViewer.ௐ(adObject2, handleInvocationsFromAdViewer);
            case 9:
                return HandleInvocationsFromAdViewer.ജ(adObject2, handleInvocationsFromAdViewer);
            case 10:
                return HandleInvocationsFromAdViewer.ŋ(adObject2, handleInvocationsFromAdViewer);
            case 11:
                return HandleInvocationsFromAdViewer.ի(adObject2, handleInvocationsFromAdViewer);
            case 12:
                return HandleInvocationsFromAdViewer.ȵ(adObject2, handleInvocationsFromAdViewer);
            case 13:
                return HandleInvocationsFromAdViewer.ඈ(adObject2, handleInvocationsFromAdViewer);
            case 14:
                return HandleInvocationsFromAdViewer.ൔ(adObject2, handleInvocationsFromAdViewer);
            case 15:
                return HandleInvocationsFromAdViewer.ݔ(adObject2, handleInvocationsFromAdViewer);
            case 16:
                return HandleInvocationsFromAdViewer.ȥ(adObject2, handleInvocationsFromAdViewer);
            case 17:
                return HandleInvocationsFromAdViewer.ચ(adObject2, handleInvocationsFromAdViewer);
            // Reached for kind 18, which the two-argument constructor always sets, and for any
            // value outside 0 to 17.
            default:
                return HandleInvocationsFromAdViewer.в(adObject2, handleInvocationsFromAdViewer);
        }
    }
}
