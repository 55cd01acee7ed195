/*
 * Checks whether one billing program, given as an int, is available and hands the answer to a
 * BillingProgramAvailabilityListener. call() must pass three gates on the BillingClientImpl in
 * order: the ཉ(zzdq.ݔ) check, the Ϧ flag, and a non-null service reference ъ read under the lock
 * ൔ. Every failed gate and every caught exception ends in ະ, with a zzdh result and a zzjs reason.
 * When all gates pass, an "isIndirectBillingProgramAvailable" request goes out through service.Ə.
 * The answer arrives later through the callback, and call() itself always returns null.
 */
package com.android.billingclient.api;

import android.os.Bundle;
import android.os.DeadObjectException;

import com.google.android.gms.internal.play_billing.zzij;
import com.google.android.gms.internal.play_billing.zzim;
import com.google.android.gms.internal.play_billing.zzjd;
import com.google.android.gms.internal.play_billing.zzjf;
import com.google.android.gms.internal.play_billing.zzjs;

import java.util.concurrent.Callable;

public final class zzao implements Callable {
    public final BillingClientImpl zza;
    public final BillingProgramAvailabilityListener zzb;
    /**
     * Billing program id. It is sent to the service as its decimal string and is also passed to
     * every ະ report and to the callback.
     */
    public final int zzc_2;

    public zzao(BillingClientImpl billingClientImpl, BillingProgramAvailabilityListener billingProgramAvailabilityListener, int i) {
        this.zza = billingClientImpl;
        this.zzb = billingProgramAvailabilityListener;
        this.zzc_2 = i;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        BillingClientImpl billingClientImpl = this.zza;
        BillingProgramAvailabilityListener billingProgramAvailabilityListener = this.zzb;
        int i = this.zzc_2;
        // getClass() throws NullPointerException for a null client before the try, so that failure
        // leaves call() and never reaches the listener.
        billingClientImpl.getClass();
        try {
            if (!billingClientImpl.ཉ(zzdq.ݔ)) {
                billingClientImpl.ະ(billingProgramAvailabilityListener, i, zzdh.ॾ, zzjs.SERVICE_CONNECTION_NOT_READY, null);
            } else {
                // When Ϧ is false no request is built; the else branch logs a message and reports
                // BILLING_PROGRAM_NOT_SUPPORTED with zzdh.ဓ.
                if (billingClientImpl.Ϧ) {
                    com.google.android.gms.internal.play_billing.zzar service;
                    // Copies ъ under the lock ൔ. The null check and the send below both use this
                    // local copy, so a later write to ъ cannot make it null between them.
                    synchronized (billingClientImpl.ൔ) {
                        service = billingClientImpl.ъ;
                    }
                    if (service == null) {
                        billingClientImpl.ະ(billingProgramAvailabilityListener, i, zzdh.ॾ, zzjs.SERVICE_RESET_TO_NULL, null);
                    } else {
                        String str = billingClientImpl.ݔ;
                        com.google.android.gms.internal.play_billing.zzes createRequest = zzdl.ರ(billingClientImpl.ƞ, "isIndirectBillingProgramAvailable");
                        zzij requestValues = zzim.ໝ();
                        zzjd libraryVersionValue = zzjf.ໝ();
                        libraryVersionValue.ક(str);
                        requestValues.ક((zzjf) libraryVersionValue.ݔ(), "PLAY_BILLING_LIBRARY_VERSION");
                        zzjd callingPackageValue = zzjf.ໝ();
                        callingPackageValue.ક(billingClientImpl.ƞ.getPackageName());
                        requestValues.ક((zzjf) callingPackageValue.ݔ(), "CALLING_PACKAGE");
                        zzjd billingProgramValue = zzjf.ໝ();
                        // The id travels as text; for example, program 2 is stored under
                        // BILLING_PROGRAM as "2".
                        billingProgramValue.ક(String.valueOf(i));
                        requestValues.ક((zzjf) billingProgramValue.ݔ(), "BILLING_PROGRAM");
                        Bundle bundle = zzdl.ൔ(createRequest, (zzim) requestValues.ݔ());
                        // દ, ဘ and the executor from ൔ() are handed to the callback together with
                        // the listener and program id, for use when the service replies.
                        zzdr callbackContext = billingClientImpl.દ;
                        int callbackId = billingClientImpl.ဘ;
                        billingClientImpl.ݔ();
                        IsBillingProgramAvailableDelegateToBackendCallback isBillingProgramAvailableDelegateToBackendCallback = new IsBillingProgramAvailableDelegateToBackendCallback(billingProgramAvailabilityListener, i, callbackContext, callbackId, billingClientImpl.ൔ());
                        service.Ə(bundle, isBillingProgramAvailableDelegateToBackendCallback);
                    }
                } else {
                    com.google.android.gms.internal.play_billing.zzc.ॾ("BillingClient", "Current client doesn't support the provided billing program.");
                    billingClientImpl.ະ(billingProgramAvailabilityListener, i, zzdh.ဓ, zzjs.BILLING_PROGRAM_NOT_SUPPORTED, null);
                }
            }
        } catch (DeadObjectException e) {
            // A DeadObjectException is reported with zzdh.ॾ, while any other Exception gets
            // zzdh.દ; both pass the caught exception on to ະ.
            billingClientImpl.ະ(billingProgramAvailabilityListener, i, zzdh.ॾ, zzjs.GET_BILLING_CONFIG_SERVICE_CALL_EXCEPTION, e);
        } catch (Exception e2) {
            billingClientImpl.ະ(billingProgramAvailabilityListener, i, zzdh.દ, zzjs.SERVICE_CALL_EXCEPTION, e2);
        }
        return null;
    }
}
