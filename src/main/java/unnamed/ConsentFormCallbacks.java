/*
 * Routes three callbacks from the user messaging platform to static methods on the class of
 * cmpManager. Each call passes the manager and the consent state set at construction, together
 * with the form or error that arrived.
 */
package unnamed;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public final class ConsentFormCallbacks implements ConsentInformation.OnConsentInfoUpdateFailureListener, UserMessagingPlatform.OnConsentFormLoadSuccessListener, UserMessagingPlatform.OnConsentFormLoadFailureListener {
    /**
     * Set once in the constructor and passed unchanged to every callback, so one instance always
     * reports against the same state object.
     */
    public final com.applovin.impl.privacy.cmp.a.a_2 consentState;
    public final com.applovin.impl.privacy.cmp.a cmpManager;

    public ConsentFormCallbacks(com.applovin.impl.privacy.cmp.a cmpManager, com.applovin.impl.privacy.cmp.a.a_2 consentState) {
        this.cmpManager = cmpManager;
        this.consentState = consentState;
    }

    /**
     * Form load failure and consent info update failure both carry a FormError but go to different
     * static methods, so the two failure sources stay apart.
     */
    @Override
    public void onConsentFormLoadFailure(FormError formError) {
        com.applovin.impl.privacy.cmp.a.ൔ(cmpManager, consentState, formError);
    }

    @Override
    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
        com.applovin.impl.privacy.cmp.a.х(cmpManager, consentState, consentForm);
    }

    @Override
    public void onConsentInfoUpdateFailure(FormError formError) {
        com.applovin.impl.privacy.cmp.a.દ(cmpManager, consentState, formError);
    }
}
