package com.calvoto.audiomediaconverter.helper;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import unnamed.ConsentDismissListener2;

/**
 * Gathers the user's consent for ads through the User Messaging Platform: it refreshes the consent
 * information and shows the consent form when one is required.
 */
public final class GoogleMobileAdsConsentManager {

    public final ConsentInformation consentInformation;

    public GoogleMobileAdsConsentManager(Context context) {
        this.consentInformation = UserMessagingPlatform.getConsentInformation(context);
    }

    /**
     * The listener is called once, when the form is dismissed or not needed, or with the error
     * when the consent information cannot be refreshed.
     */
    public void gather(final Activity activity, final OnConsentGatheringCompleteListener listener) {
        final ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        consentInformation.requestConsentInfoUpdate(activity, params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, new ConsentDismissListener2(listener));
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {
                        listener.onConsentGatheringComplete(formError);
                    }
                });
    }

    public interface OnConsentGatheringCompleteListener {
        void onConsentGatheringComplete(FormError error);
    }
}
