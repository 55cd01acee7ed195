/*
 * Probes the classpath for a fixed set of classes and reports the capability paired with each
 * class that loads; the class test is injectable, so a caller can replace the real lookup.
 */
package com.unity3d.ads.core.domain.capability

import gatewayprotocol.v1.InitializationRequestOuterClass.QuickCapabilities.Android.Capability
import gatewayprotocol.v1.InitializationRequestOuterClass.QuickCapabilities.Android.Capability.*

/**
 * Reports each capability from [PROBES] whose class is present.
 *
 * To add a new capability, append a new
 * (capability, fully-qualified-class-name) pair to [PROBES].
 */
class ClassPresenceCapabilitiesChecker(
    private val isClassPresent: (String) -> Boolean = { fqcn ->
        runCatching {
            // Class.forName also initializes the class; any Throwable, such as
            // ClassNotFoundException or a linkage error, is caught by runCatching and becomes
            // false.
            Class.forName(fqcn)
            true
        }.getOrElse { false }
    },
) : CapabilitiesChecker {

    // Result keeps PROBES order; e.g. if only the OkHttp and billing classes load, it returns
    // [CAPABILITY_OKHTTP3, CAPABILITY_BILLING_CLIENT]. Each call checks every class again.
    override fun invoke(): List<Capability> =
        PROBES.filter { (_, fqcn) -> isClassPresent(fqcn) }.map { it.first }

    companion object {
        /**
         * Each entry is tested on its own, and the order here sets the output order.
         */
        val PROBES: List<Pair<Capability, String>> =
            listOf(
                CAPABILITY_CRONET to "org.chromium.net.CronetEngine",
                CAPABILITY_CRONET_FALLBACK_PROVIDER to "org.chromium.net.impl.JavaCronetProvider",
                CAPABILITY_OKHTTP3 to "okhttp3.OkHttpClient",
                CAPABILITY_PLAY_SERVICES_BASE to "com.google.android.gms.common.GoogleApiAvailability",
                CAPABILITY_OMID to "com.iab.omid.library.unity3d.Omid",
                CAPABILITY_INSTALL_REFERRER to "com.android.installreferrer.api.InstallReferrerClient",
                CAPABILITY_APP_SET_ID to "com.google.android.gms.appset.AppSet",
                CAPABILITY_FIREBASE_INSTALLATIONS to "com.google.firebase.installations.FirebaseInstallations",
                CAPABILITY_BILLING_CLIENT to "com.android.billingclient.api.BillingClient",
                CAPABILITY_AD_QUALITY to "com.ironsource.adqualitysdk.sdk.IronSourceAdQuality",
            )
    }
}
