/*
 * A no-argument function that passes the stored HandleInvocationsFromAdViewer to one of that
 * class's static one-argument methods, chosen by kind, and returns its result unchanged. The
 * object holds only final fields and invoke writes nothing, so repeated calls reach the same
 * method with the same argument.
 */
package unnamed;

import com.unity3d.ads.core.domain.HandleInvocationsFromAdViewer;

import kotlin.jvm.functions.Function0;

public final class ViewerInvocationGetter implements Function0 {
    /**
     * Values 0 through 21 each select their own static method. Every other value, such as 22 or a
     * negative, takes the default branch.
     */
    public final int kind;
    public final HandleInvocationsFromAdViewer viewer;

    public ViewerInvocationGetter(HandleInvocationsFromAdViewer handleInvocationsFromAdViewer, int i) {
        this.kind = i;
        this.viewer = handleInvocationsFromAdViewer;
    }

    @Override
    public final Object invoke() {
        HandleInvocationsFromAdViewer handleInvocationsFromAdViewer = this.viewer;
        // Each branch passes only the viewer. No other state of this object affects the result.
        switch (this.kind) {
            case 0:
                return HandleInvocationsFromAdViewer.ʔ(handleInvocationsFromAdViewer);
            case 1:
                return HandleInvocationsFromAdViewer.ҙ(handleInvocationsFromAdViewer);
            case 2:
                return HandleInvocationsFromAdViewer.દ(handleInvocationsFromAdViewer);
            case 3:
                return HandleInvocationsFromAdViewer.ະ(handleInvocationsFromAdViewer);
            case 4:
                return HandleInvocationsFromAdViewer.ٵ(handleInvocationsFromAdViewer);
            case 5:
                return HandleInvocationsFromAdViewer.ఞ(handleInvocationsFromAdViewer);
            case 6:
                return HandleInvocationsFromAdViewer.ࢍ(handleInvocationsFromAdViewer);
            case 7:
                return HandleInvocationsFromAdViewer.ࡿ(handleInvocationsFromAdViewer);
            case 8:
                return HandleInvocationsFromAdViewer.Ͱ(handleInvocationsFromAdViewer);
            case 9:
                return HandleInvocationsFromAdViewer.Ⴏ(handleInvocationsFromAdViewer);
            case 10:
                return HandleInvocationsFromAdViewer.ෆ(handleInvocationsFromAdViewer);
            case 11:
                return HandleInvocationsFromAdViewer.ƽ(handleInvocationsFromAdViewer);
            case 12:
                return HandleInvocationsFromAdViewer.ย(handleInvocationsFromAdViewer);
            case 13:
                return HandleInvocationsFromAdViewer.Ί(handleInvocationsFromAdViewer);
            case 14:
                return HandleInvocationsFromAdViewer.ਊ(handleInvocationsFromAdViewer);
            case 15:
                return HandleInvocationsFromAdViewer.Ϧ(handleInvocationsFromAdViewer);
            case 16:
                return HandleInvocationsFromAdViewer.г(handleInvocationsFromAdViewer);
            case 17:
                return HandleInvocationsFromAdViewer.ဓ(handleInvocationsFromAdViewer);
            case 18:
                return HandleInvocationsFromAdViewer.ĸ(handleInvocationsFromAdViewer);
            case 19:
                return HandleInvocationsFromAdViewer.ࠂ(handleInvocationsFromAdViewer);
            case 20:
                return HandleInvocationsFromAdViewer.Ψ(handleInvocationsFromAdViewer);
            case 21:
                return HandleInvocationsFromAdViewer.Prn(handleInvocationsFromAdViewer);
            // Reached for kind 22 and for any value outside 0 to 21.
            default:
                return HandleInvocationsFromAdViewer.Ѣ(handleInvocationsFromAdViewer);
        }
    }
}
