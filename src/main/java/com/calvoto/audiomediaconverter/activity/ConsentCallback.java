/*
 * Ends the launcher's consent step. When the consent manager reports completion, with or without a
 * form error, it cancels the pending timeout navigation posted by checkConsentAndLaunch and
 * navigates at once.
 */
package com.calvoto.audiomediaconverter.activity;

import com.calvoto.audiomediaconverter.helper.AdManager;
import com.calvoto.audiomediaconverter.helper.GoogleMobileAdsConsentManager;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

class ConsentCallback implements GoogleMobileAdsConsentManager.OnConsentGatheringCompleteListener {

    public final LauncherActivity launcher;
    public final GoogleMobileAdsConsentManager consentManager;

    //constructor
    public ConsentCallback(final LauncherActivity launcher, final GoogleMobileAdsConsentManager consentManager) {
        this.launcher = launcher;
        this.consentManager = consentManager;
    }

    @Override
    public final void onConsentGatheringComplete(FormError error) {
        final LauncherActivity activity = launcher;
        // Removing the delayed post first keeps the 10-second fallback from firing after this
        // direct call; navigateRunnable also returns early once the launcher is finishing.
        activity.mainHandler.removeCallbacks(activity.navigateRunnable);

        // Consent has been gathered.
        final GoogleMobileAdsConsentManager manager = consentManager;
        manager.consentInformation.canRequestAds();
        final ConsentInformation information = manager.consentInformation;
        information.getPrivacyOptionsRequirementStatus();
        if (error != null) {
            error.getMessage();
        }
        information.canRequestAds();
        AdManager.getInstance();
        activity.navigateRunnable.run();

    }
}
