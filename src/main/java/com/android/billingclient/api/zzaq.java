/*
 * Asks the billing service to create reporting details for a billing program and delivers the
 * result to a BillingProgramReportingDetailsListener. call() returns early after a ࢍ report in
 * three cases: the ཉ(zzdq.ݔ) check fails, Ϧ is false, or the service ъ read under lock ൔ is null.
 * Otherwise it builds a "createIndirectBillingReportingDetails" request from string values, adds
 * extra values for programs 3 and 5, and sends the request through service.Ə. A callback receives
 * the reply later; call() itself always returns null.
 */
package com.android.billingclient.api;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.DeadObjectException;

import com.google.android.gms.internal.play_billing.zzij;
import com.google.android.gms.internal.play_billing.zzim;
import com.google.android.gms.internal.play_billing.zzjd;
import com.google.android.gms.internal.play_billing.zzjf;
import com.google.android.gms.internal.play_billing.zzjs;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

public final class zzaq implements Callable {
    public final BillingClientImpl zza;
    public final BillingProgramReportingDetailsListener zzb;
    /**
     * Supplies the billing program id, and for program 5 only, the developer billing type.
     */
    public final BillingProgramReportingDetailsParams zzc_2;

    public zzaq(BillingClientImpl billingClientImpl, BillingProgramReportingDetailsListener billingProgramReportingDetailsListener, BillingProgramReportingDetailsParams billingProgramReportingDetailsParams) {
        this.zza = billingClientImpl;
        this.zzb = billingProgramReportingDetailsListener;
        this.zzc_2 = billingProgramReportingDetailsParams;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws PackageManager.NameNotFoundException {
        BillingClientImpl billingClientImpl = this.zza;
        BillingProgramReportingDetailsListener billingProgramReportingDetailsListener = this.zzb;
        BillingProgramReportingDetailsParams billingProgramReportingDetailsParams = this.zzc_2;
        // A null client throws here, before the try, so no ࢍ report is made for it.
        billingClientImpl.getClass();
        try {
            if (!billingClientImpl.ཉ(zzdq.ݔ)) {
                billingClientImpl.ࢍ(billingProgramReportingDetailsListener, zzdh.ॾ, zzjs.SERVICE_CONNECTION_NOT_READY, null);
                return null;
            }
            if (!billingClientImpl.Ϧ) {
                com.google.android.gms.internal.play_billing.zzc.ॾ("BillingClient", "Current client doesn't support the provided billing program.");
                billingClientImpl.ࢍ(billingProgramReportingDetailsListener, zzdh.ဓ, zzjs.BILLING_PROGRAM_NOT_SUPPORTED, null);
                return null;
            }
            com.google.android.gms.internal.play_billing.zzar service;
            // Copies ъ under the lock ൔ, so the null check and the send below see the same
            // reference.
            synchronized (billingClientImpl.ൔ) {
                service = billingClientImpl.ъ;
            }
            if (service == null) {
                billingClientImpl.ࢍ(billingProgramReportingDetailsListener, zzdh.ॾ, zzjs.SERVICE_RESET_TO_NULL, null);
                return null;
            }
            String str = billingClientImpl.ݔ;
            com.google.android.gms.internal.play_billing.zzes createRequest = zzdl.ರ(billingClientImpl.ƞ, "createIndirectBillingReportingDetails");
            zzij requestValues = zzim.ໝ();
            zzjd libraryVersionValue = zzjf.ໝ();
            libraryVersionValue.ક(str);
            requestValues.ક((zzjf) libraryVersionValue.ݔ(), "PLAY_BILLING_LIBRARY_VERSION");
            zzjd callingPackageValue = zzjf.ໝ();
            callingPackageValue.ક(billingClientImpl.ƞ.getPackageName());
            requestValues.ક((zzjf) callingPackageValue.ݔ(), "CALLING_PACKAGE");
            zzjd billingProgramValue = zzjf.ໝ();
            billingProgramValue.ક(String.valueOf(billingProgramReportingDetailsParams.getBillingProgram()));
            requestValues.ક((zzjf) billingProgramValue.ݔ(), "BILLING_PROGRAM");
            // RESPONSE_FORMAT is sent as "RESPONSE_FORMAT_PROTO" for every program.
            zzjd responseFormatValue = zzjf.ໝ();
            responseFormatValue.ક("RESPONSE_FORMAT_PROTO");
            requestValues.ક((zzjf) responseFormatValue.ݔ(), "RESPONSE_FORMAT");
            // Only programs 3 and 5 add an extra value: program 3 adds the app's first install
            // time and program 5 adds the developer billing type. For example, program 1 sends
            // only the four common values.
            if (billingProgramReportingDetailsParams.getBillingProgram() == 3) {
                zzjd installTimeValue = zzjf.ໝ();
                // The install time is sent as a decimal string of milliseconds. A
                // NameNotFoundException from getPackageInfo is checked, so neither catch below
                // takes it; it leaves call() through the throws clause and the listener never
                // hears of it.
                installTimeValue.ક(String.valueOf(billingClientImpl.ƞ.getPackageManager().getPackageInfo(billingClientImpl.ƞ.getPackageName(), 0).firstInstallTime));
                requestValues.ક((zzjf) installTimeValue.ݔ(), "APP_INSTALL_TIME_MILLIS");
            } else if (billingProgramReportingDetailsParams.getBillingProgram() == 5) {
                zzjd developerBillingTypeValue = zzjf.ໝ();
                developerBillingTypeValue.ક(String.valueOf(billingProgramReportingDetailsParams.getDeveloperBillingType()));
                requestValues.ક((zzjf) developerBillingTypeValue.ݔ(), "DEVELOPER_BILLING_TYPE");
            }
            Bundle bundle = zzdl.ൔ(createRequest, (zzim) requestValues.ݔ());
            // The program id is read again for the callback, so the callback gets the same value
            // that was sent as BILLING_PROGRAM.
            int billingProgram = billingProgramReportingDetailsParams.getBillingProgram();
            zzdr callbackContext = billingClientImpl.દ;
            int callbackId = billingClientImpl.ဘ;
            billingClientImpl.ݔ();
            ExecutorService executorService = billingClientImpl.ൔ();
            service.Ə(bundle, new CreateBillingProgramReportingDetailsDelegateToBackendCallback(billingProgramReportingDetailsListener, billingProgram, callbackContext, callbackId, executorService));
            return null;
        } catch (DeadObjectException e) {
            // Both handlers report SERVICE_CALL_EXCEPTION. They differ only in the zzdh result: ॾ
            // for a DeadObjectException and દ for a RuntimeException.
            billingClientImpl.ࢍ(billingProgramReportingDetailsListener, zzdh.ॾ, zzjs.SERVICE_CALL_EXCEPTION, e);
        } catch (RuntimeException e2) {
            billingClientImpl.ࢍ(billingProgramReportingDetailsListener, zzdh.દ, zzjs.SERVICE_CALL_EXCEPTION, e2);
        }
        return null;
    }
}
