/*
 * Implements OpenUrlWithFlags with a context provider, an IntentCreation and a logger, and reads
 * the device's Android API level once at construction into sdkVersion.
 */
package com.unity3d.ads.core.domain

import android.os.Build
import com.unity3d.ads.core.log.Logger
import com.unity3d.services.core.properties.ApplicationContextProvider

class AndroidOpenUrlWithFlags(
    private val provider: ApplicationContextProvider,
    private val creation: IntentCreation,
    private val logger: Logger,
) : OpenUrlWithFlags {
    private val sdkVersion: Int = Build.VERSION.SDK_INT
}
