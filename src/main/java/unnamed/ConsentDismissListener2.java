/*
 * Adapts a consent-form dismissal callback to the consent manager's gathering-complete listener,
 * passing the form's error straight through so that listener is told gathering has ended whether
 * or not an error occurred.
 */
package unnamed;

import com.calvoto.audiomediaconverter.helper.GoogleMobileAdsConsentManager;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

public final class ConsentDismissListener2 implements ConsentForm.OnConsentFormDismissedListener
{
    public final GoogleMobileAdsConsentManager.OnConsentGatheringCompleteListener listener;

    public ConsentDismissListener2(final GoogleMobileAdsConsentManager.OnConsentGatheringCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onConsentFormDismissed(final FormError formError) {
        this.listener.onConsentGatheringComplete(formError);
    }
}
