/*
 * Turns a Bundle reply into a BillingResult for an ExternalOfferAvailabilityListener. Each call to
 * ݔ notifies the listener once. Before that, a null bundle or a nonzero response code is recorded:
 * a log entry is built with zzdc.zzb and handed, with the int fixed at construction, to the stored
 * context cast back to zzdr.
 */
package com.android.billingclient.api;

import android.os.Bundle;

import com.google.android.gms.internal.play_billing.zzjl;
import com.google.android.gms.internal.play_billing.zzjs;
import com.google.android.gms.internal.play_billing.zzjz;

final class zzci extends com.google.android.gms.internal.play_billing.zzan {
    public final zzdd ĸ;
    public final ExternalOfferAvailabilityListener ঢ়;
    public final int ୡ;

    public zzci(ExternalOfferAvailabilityListener listener, zzdr callbackContext, int i) {
        this.ঢ় = listener;
        this.ĸ = callbackContext;
        this.ୡ = i;
    }

    @Override
    public final void ݔ(Bundle bundle) {
        ExternalOfferAvailabilityListener listener = ঢ়;
        int code = ୡ;
        zzdd callbackContext = ĸ;
        zzjz logType = zzjz.BROADCAST_ACTION_UNSPECIFIED;
        // With no bundle there is nothing to parse, so the fixed result zzdh.દ is sent instead.
        if (bundle == null) {
            zzjs stage = zzjs.NULL_BUNDLE_FROM_IS_EXTERNAL_PAYMENT_AVAILABLE_SERVICE_CALL;
            int subtype = 23;
            BillingResult result = zzdh.દ;
            zzjl logEntry = zzdc.zzb(stage, subtype, result, null, logType);
            ((zzdr) callbackContext).ರ(logEntry, code);
            listener.onExternalOfferAvailabilityResponse(result);
            return;
        }
        int responseCode = com.google.android.gms.internal.play_billing.zzc.ൔ(bundle, "BillingClient");
        BillingResult result = zzdh.ൔ(responseCode, com.google.android.gms.internal.play_billing.zzc.ƞ(bundle, "BillingClient"));
        // A code of 0 is neither logged nor recorded, but it still reaches the listener below.
        if (responseCode != 0) {
            com.google.android.gms.internal.play_billing.zzc.ॾ("BillingClient", zza.ൔ(responseCode, "isExternalOfferAvailableAsync() failed. Response code: "));
            zzjs stage2 = zzjs.BILLING_RESULT_RECEIVED_FROM_PHONESKY;
            int subtype = 23;
            zzjl logEntry = zzdc.zzb(stage2, subtype, result, null, logType);
            ((zzdr) callbackContext).ರ(logEntry, code);
        }
        listener.onExternalOfferAvailabilityResponse(result);
    }
}
