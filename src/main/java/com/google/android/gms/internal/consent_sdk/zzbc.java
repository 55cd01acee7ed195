/*
 * Combines a form-load success listener and a failure listener into one object that implements
 * both UserMessagingPlatform callback interfaces, so one reference can be passed where both are
 * expected. Each callback forwards its argument unchanged to the matching stored listener.
 */
package com.google.android.gms.internal.consent_sdk;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

final class zzbc implements UserMessagingPlatform.OnConsentFormLoadSuccessListener, UserMessagingPlatform.OnConsentFormLoadFailureListener {
    public final UserMessagingPlatform.OnConsentFormLoadSuccessListener ঢ়;
    public final UserMessagingPlatform.OnConsentFormLoadFailureListener ĸ;

    /**
     * Neither listener is null-checked here, so a null one throws NullPointerException only when
     * its own callback fires.
     */
    public zzbc(UserMessagingPlatform.OnConsentFormLoadSuccessListener onConsentFormLoadSuccessListener, UserMessagingPlatform.OnConsentFormLoadFailureListener onConsentFormLoadFailureListener) {
        this.ঢ় = onConsentFormLoadSuccessListener;
        this.ĸ = onConsentFormLoadFailureListener;
    }

    @Override // com.google.android.ump.UserMessagingPlatform.OnConsentFormLoadFailureListener
    public final void onConsentFormLoadFailure(FormError formError) {
        this.ĸ.onConsentFormLoadFailure(formError);
    }

    @Override // com.google.android.ump.UserMessagingPlatform.OnConsentFormLoadSuccessListener
    public final void onConsentFormLoadSuccess(ConsentForm consentForm) {
        this.ঢ়.onConsentFormLoadSuccess(consentForm);
    }
}
