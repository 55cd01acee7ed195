/*
 * Background task that acknowledges a purchase through the billing service. Checks run in order:
 * connection readiness via ཉ, a non-empty purchase token, then the ໝ flag. Each early failure logs
 * under code 3 through ঢ় and calls the listener directly. Once the service is read under the ൔ
 * lock, a null service and any exception are routed through ˮ instead. A successful call's
 * response Bundle is turned into the BillingResult given to the listener.
 */
package com.android.billingclient.api;

import android.os.Bundle;
import android.os.DeadObjectException;
import android.text.TextUtils;

import com.google.android.gms.internal.play_billing.zzar;
import com.google.android.gms.internal.play_billing.zzc;
import com.google.android.gms.internal.play_billing.zzjs;

import java.util.concurrent.Callable;

public final class zzaj implements Callable {
    public final AcknowledgePurchaseResponseListener zzb;
    public final AcknowledgePurchaseParams zzc_2;
    public final BillingClientImpl zza;

    public zzaj(BillingClientImpl billingClient, AcknowledgePurchaseResponseListener listener, AcknowledgePurchaseParams params) {
        this.zza = billingClient;
        this.zzb = listener;
        this.zzc_2 = params;
    }

    @Override
    public final Object call() {
        Bundle response;
        try {
            if (!this.zza.ཉ(zzdq.ݔ)) {
                zzjs errorCode = zzjs.SERVICE_CONNECTION_NOT_READY;
                this.zza.ঢ়(3, zzdh.ॾ, errorCode);
                this.zzb.onAcknowledgePurchaseResponse(zzdh.ॾ);
                return null;
            }
            // TextUtils.isEmpty treats both null and "" as missing, and this check comes before
            // the ໝ check, so an empty token is reported even when ໝ is false.
            if (TextUtils.isEmpty(this.zzc_2.getPurchaseToken())) {
                zzc.ॾ("BillingClient", "Please provide a valid purchase token.");
                zzjs errorCode3 = zzjs.EMPTY_PURCHASE_TOKEN;
                this.zza.ঢ়(3, zzdh.ƞ, errorCode3);
                this.zzb.onAcknowledgePurchaseResponse(zzdh.ƞ);
                return null;
            }
            boolean apiVersionV9Supported = this.zza.ໝ;
            if (!apiVersionV9Supported) {
                zzjs errorCode2 = zzjs.API_VERSION_NOT_V9;
                this.zza.ঢ়(3, zzdh.ൔ, errorCode2);
                this.zzb.onAcknowledgePurchaseResponse(zzdh.ൔ);
                return null;
            }
            zzar service;
            synchronized (this.zza.ൔ) {
                service = this.zza.ъ;
            }
            if (service == null) {
                this.zza.ˮ(this.zzb, zzdh.ॾ, zzjs.SERVICE_RESET_TO_NULL, null);
                return null;
            }
            String packageName = this.zza.ƞ.getPackageName();
            String purchaseToken = this.zzc_2.getPurchaseToken();
            Bundle extraParams = new Bundle();
            // zzc.ರ fills extraParams from two client fields before the call, and zzam uses the
            // same helper to build its extras.
            zzc.ರ(this.zza.х, this.zza.ਊ, extraParams);
            // The response is kept outside the try, so the listener is invoked after the catch
            // blocks and an exception thrown by the listener is not turned into an
            // ACKNOWLEDGE_PURCHASE_SERVICE_CALL_EXCEPTION report.
            response = service.г(packageName, extraParams, purchaseToken);
        }
        catch (DeadObjectException e) {
            this.zza.ˮ(this.zzb, zzdh.ॾ, zzjs.ACKNOWLEDGE_PURCHASE_SERVICE_CALL_EXCEPTION, e);
            return null;
        }
        catch (Exception e2) {
            this.zza.ˮ(this.zzb, zzdh.દ, zzjs.ACKNOWLEDGE_PURCHASE_SERVICE_CALL_EXCEPTION, e2);
            return null;
        }
        // Two values read from the response Bundle by zzc.ൔ and zzc.ƞ are combined by zzdh.ൔ into
        // the BillingResult passed to the listener.
        this.zzb.onAcknowledgePurchaseResponse(zzdh.ൔ(zzc.ൔ(response, "BillingClient"), zzc.ƞ(response, "BillingClient")));
        return null;
    }
}
