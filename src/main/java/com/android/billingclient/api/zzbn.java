/*
 * ResultReceiver that turns a result code and Bundle from the service into a BillingResult for a
 * BillingProgramInformationDialogListener, with callbacks running on the Handler given to the
 * constructor. Code 0 goes straight to the listener. For any other code, a null Bundle is passed
 * to the client's བ instead. Otherwise the result is first logged through ย and then delivered.
 */
package com.android.billingclient.api;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.google.android.gms.internal.play_billing.zzc;
import com.google.android.gms.internal.play_billing.zzjs;
import com.google.android.gms.internal.play_billing.zzjz;

import java.util.Objects;

final class zzbn extends ResultReceiver {
    public final BillingProgramInformationDialogListener ঢ়;
    public final BillingClientImpl ĸ;

    public zzbn(BillingClientImpl billingClient, Handler handler, BillingProgramInformationDialogListener billingProgramInformationDialogListener) {
        super(handler);
        this.ঢ় = billingProgramInformationDialogListener;
        Objects.requireNonNull(billingClient);
        this.ĸ = billingClient;
    }

    @Override // android.os.ResultReceiver
    public final void onReceiveResult(int i, Bundle bundle) {
        BillingResult.Builder newBuilder = BillingResult.newBuilder();
        newBuilder.setResponseCode(i);
        if (i == 0) {
            this.ঢ়.onBillingProgramInformationDialogResponse(newBuilder.build());
            return;
        }
        if (bundle == null) {
            this.ĸ.བ(this.ঢ়, zzdh.દ, zzjs.NULL_BUNDLE_RETURNED_BY_PHONESKY, null);
            return;
        }
        newBuilder.setDebugMessage(zzc.ƞ(bundle, "BillingClient"));
        // getInt returns 0 when the key is absent, so a missing reason and an explicit 0 both log
        // BILLING_RESULT_RECEIVED_FROM_PHONESKY; any other value, such as 5, is mapped through
        // zzjs.ൔ.
        int i2 = bundle.getInt("INTERNAL_LOG_ERROR_REASON");
        this.ĸ.ย(zzdc.zzb(i2 != 0 ? zzjs.ൔ(i2) : zzjs.BILLING_RESULT_RECEIVED_FROM_PHONESKY, 39, newBuilder.build(), bundle.getString("INTERNAL_LOG_ERROR_ADDITIONAL_DETAILS"), zzjz.BROADCAST_ACTION_UNSPECIFIED));
        this.ঢ়.onBillingProgramInformationDialogResponse(newBuilder.build());
    }
}
