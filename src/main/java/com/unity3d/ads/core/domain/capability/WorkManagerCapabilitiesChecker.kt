/*
 * Reports WorkManager-related capabilities: two depend on whether WorkManager classes load, and
 * one on whether the startup provider is registered under this app's own package.
 */
package com.unity3d.ads.core.domain.capability

import android.content.ComponentName
import android.content.Context
import gatewayprotocol.v1.InitializationRequestOuterClass.QuickCapabilities.Android.Capability
import gatewayprotocol.v1.InitializationRequestOuterClass.QuickCapabilities.Android.Capability.*

class WorkManagerCapabilitiesChecker(
    private val context: Context,
    private val isClassPresent: (String) -> Boolean = {
        runCatching { Class.forName(it) }.isSuccess
    },
) : CapabilitiesChecker {

    // Output order is fixed as WorkManager, its database implementation, then the startup
    // provider; 10 is only an initial capacity.
    override fun invoke(): List<Capability> = buildList(10) {
        if (isClassPresent(WORK_MANAGER)) add(CAPABILITY_WORK_MANAGER)
        if (isClassPresent(WORK_DATABASE_IMPL)) add(CAPABILITY_WORK_MANAGER_DATABASE_IMPL)
        if (isStartupProviderRegistered()) add(CAPABILITY_ANDROIDX_STARTUP_PROVIDER)
    }

    // getProviderInfo throws NameNotFoundException when the component is absent; runCatching maps
    // that, or any other failure, to false.
    private fun isStartupProviderRegistered() = runCatching {
        context.packageManager.getProviderInfo(
            ComponentName(context.packageName, STARTUP_PROVIDER_CLASS),
            NO_MATCH_FLAGS,
        )
    }.isSuccess

    companion object {
        private const val NO_MATCH_FLAGS = 0
        const val STARTUP_PROVIDER_CLASS = "androidx.startup.InitializationProvider"
        const val WORK_DATABASE_IMPL = "androidx.work.impl.WorkDatabase_Impl"
        const val WORK_MANAGER = "androidx.work.WorkManager"
    }
}
