/*
 * Reads the billing library version from billing.properties resources on this class's loader and
 * keeps the first valid one.
 */
package com.unity3d.services.store.gpbl.bridges.billingclient

import java.util.Collections
import java.util.Properties

internal class BillingLibraryVersionReader {
    private val classLoader = this::class.java.classLoader

    fun findBillingVersion(): String? = try {
        classLoader?.getResources("billing.properties")?.let { Collections.list(it) }
    } catch (t: Throwable) {
        // A failing resource lookup yields null instead of throwing.
        null
    }?.firstNotNullOfOrNull { url ->
        runCatching {
            val props = Properties()
            url.openStream().use { props.load(it) }
            val version = props.getProperty("version")?.trim()
            val client = props.getProperty("client")?.trim()
            // Example: client "billing" with version "6.2.1" is returned, but "6.2-beta" fails the
            // pattern and that resource is skipped; read errors also skip it.
            version?.takeIf { client == "billing" && versionRegex.matches(it) }
        }.getOrNull()
    }

    companion object {
        private val versionRegex = Regex("""\d+(\.\d+)*""")
    }
}
