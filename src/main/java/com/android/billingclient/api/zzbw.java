/*
 * Turns the result code and Bundle from an external link launch into a BillingResult for a
 * LaunchExternalLinkResponseListener. It takes the same steps as the external offer dialog
 * receiver, but logs failures through the client with code 37 and reaches the listener through
 * onLaunchExternalLinkResponse.
 */
package com.android.billingclient.api;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.google.android.gms.internal.play_billing.zzjs;
import com.google.android.gms.internal.play_billing.zzjz;

import java.util.Objects;

final class zzbw extends ResultReceiver {
    public final LaunchExternalLinkResponseListener ঢ়;
    public final BillingClientImpl ĸ;

    public zzbw(BillingClientImpl billingClient,
                                     Handler handler,
                                     LaunchExternalLinkResponseListener listener) {
        super(handler);
        this.ঢ় = listener;
        // Rejects a null client at construction with a NullPointerException, instead of failing
        // later when a result arrives.
        this.ĸ = Objects.requireNonNull(billingClient);
    }

    @Override
    public final void onReceiveResult(int resultCode, Bundle resultData) {
        BillingResult.Builder builder = BillingResult.newBuilder()
                .setResponseCode(resultCode);
        LaunchExternalLinkResponseListener listener = this.ঢ়;
        BillingClientImpl billingClient;
        zzjs reason;
        // 0 is BillingResponseCode.OK, and only other codes are logged. A failure without a Bundle
        // goes to the client's ȥ and returns without calling the listener.
        if (resultCode != 0) {
            billingClient = this.ĸ;
            if (resultData == null) {
                billingClient.ȥ(
                        listener, zzdh.દ, zzjs.NULL_BUNDLE_IN_LAUNCH_EXTERNAL_LINK_RESULT_RECEIVER,
                        null);
                return;
            }
            builder.setDebugMessage(com.google.android.gms.internal.play_billing.zzc.ƞ(resultData, "BillingClient"));
            // A missing or zero reason reads as 0 and selects
            // BILLING_RESULT_RECEIVED_FROM_PHONESKY.
            reason = resultData.getInt("INTERNAL_LOG_ERROR_REASON") ==
                    0 ?
                    zzjs.BILLING_RESULT_RECEIVED_FROM_PHONESKY :
                    zzjs.ൔ(resultData.getInt("INTERNAL_LOG_ERROR_REASON")
                    );
            billingClient.ย(zzdc.zzb(reason, 37,
                    builder.build(), resultData.getString("INTERNAL_LOG_ERROR_ADDITIONAL_DETAILS"),
                    zzjz.BROADCAST_ACTION_UNSPECIFIED
            ));
        }
        listener.onLaunchExternalLinkResponse(builder.build());
    }
}
