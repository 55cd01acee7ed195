/*
 * Merges every checker's capabilities into one Android quick-capabilities message, built lazily on
 * the first invoke and reused afterward.
 */
package com.unity3d.ads.core.domain.capability

import gatewayprotocol.v1.InitializationRequestOuterClass.QuickCapabilities.Android
import gatewayprotocol.v1.QuickCapabilitiesKt

class AndroidGatherQuickCapabilities(
    private val checkers: List<CapabilitiesChecker>,
) : GatherQuickCapabilities {

    private val capabilities by lazy { buildCapabilities() }

    override fun invoke(): Android = capabilities

    // Merges the capabilities of all checkers, dropping duplicates.
    private fun buildCapabilities(): Android = QuickCapabilitiesKt.android {
        // toSet keeps first-seen order, so the list follows checker order.
        this.capabilities += checkers.flatMap { it() }.toSet().toList()
    }
}
