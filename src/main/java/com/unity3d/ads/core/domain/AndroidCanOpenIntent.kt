/*
 * Implements the CanOpenIntent interface and keeps an application context provider, an
 * IntentCreation and a logger as private dependencies.
 */
package com.unity3d.ads.core.domain

import com.unity3d.ads.core.log.Logger
import com.unity3d.services.core.properties.ApplicationContextProvider

class AndroidCanOpenIntent (
    private val provider: ApplicationContextProvider,
    private val creation: IntentCreation,
    private val logger: Logger,
) : CanOpenIntent
