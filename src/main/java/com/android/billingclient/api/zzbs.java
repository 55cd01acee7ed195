/*
 * Turns the result code and Bundle sent back from the external offer information dialog into a
 * BillingResult for an ExternalOfferInformationDialogListener. A success code passes straight
 * through. Any other code gets a debug message from the Bundle and is logged through the client
 * with code 25 before the listener is told.
 */
package com.android.billingclient.api;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.google.android.gms.internal.play_billing.zzjs;
import com.google.android.gms.internal.play_billing.zzjz;

final class zzbs extends ResultReceiver {
    public final ExternalOfferInformationDialogListener ঢ়;
    public final BillingClientImpl ĸ;

    public zzbs(BillingClientImpl billingClient, Handler handler,
                                ExternalOfferInformationDialogListener listener) {
        super(handler);
        this.ঢ় = listener;
        this.ĸ = billingClient;
    }

    @Override
    public final void onReceiveResult(int resultCode, Bundle resultData) {
        BillingResult.Builder builder = BillingResult.newBuilder()
                .setResponseCode(resultCode);
        ExternalOfferInformationDialogListener listener = this.ঢ়;
        BillingClientImpl billingClient;
        zzjs reason;
        if (resultCode !=
                BillingClient.BillingResponseCode.OK) {
            billingClient = this.ĸ;
            // A failure with no Bundle is handed to the client's Ϧ and returns early, so in that
            // case this method never calls the listener itself.
            if (resultData == null) {
                billingClient.Ϧ(listener, zzdh.દ,
                        zzjs.NULL_BUNDLE_IN_EXTERNAL_PAYMENT_INFORMATION_DIALOG_RECEIVER, null);
                return;
            }
            builder.setDebugMessage(com.google.android.gms.internal.play_billing.zzc.ƞ(resultData,
                    "BillingClient"));
            // Bundle.getInt yields 0 for a missing key, so an absent or zero reason falls back to
            // BILLING_RESULT_RECEIVED_FROM_PHONESKY.
            reason = resultData.getInt("INTERNAL_LOG_ERROR_REASON") != 0 ?
                    zzjs.ൔ(resultData.getInt(
                    "INTERNAL_LOG_ERROR_REASON")) :
                    zzjs.BILLING_RESULT_RECEIVED_FROM_PHONESKY;
            billingClient.ย(zzdc.zzb(reason, 25,
                    builder.build(), resultData.getString("INTERNAL_LOG_ERROR_ADDITIONAL_DETAILS"),
                    zzjz.BROADCAST_ACTION_UNSPECIFIED));
        }
        listener.onExternalOfferInformationDialogResponse(builder.build());
    }
}
