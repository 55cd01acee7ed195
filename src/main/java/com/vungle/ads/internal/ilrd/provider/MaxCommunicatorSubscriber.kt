/*
 * Listens on the AppLovin communicator topic "max_revenue_events" and turns each message bundle
 * into an Ilrd event builder that is handed to IlrdEventBuilders.trackEvent under the source
 * "max". subscribe must run first: it picks the communicator id from config and stores the
 * communicator so that unsubscribe can detach it later. The two volatile fields are the only state
 * the methods share. Messages are dropped while config disables the "max" source or when a message
 * carries no data, and runCatching swallows any exception thrown while handling a message.
 */
package com.vungle.ads.internal.ilrd.provider

import android.content.Context
import android.os.Bundle
import com.applovin.communicator.AppLovinCommunicator
import com.applovin.communicator.AppLovinCommunicatorMessage
import com.applovin.communicator.AppLovinCommunicatorSubscriber
import com.applovin.sdk.AppLovinSdk
import com.vungle.ads.internal.ConfigManager
import com.vungle.ads.internal.ilrd.IlrdEventBuilders
import com.vungle.ads.internal.protos.Ilrd

/**
 * Subscribes to MAX SDK's AppLovinCommunicator to send ILRD events.
 *
 * Known fields of the revenue event bundle are set directly on the Ilrd event, while the
 * remaining bundle data goes into the source extra JSON.
 */
internal object MaxCommunicatorSubscriber : AppLovinCommunicatorSubscriber {

    /**
     * Volatile so that an id written by subscribe is visible to whichever thread later calls
     * getCommunicatorId.
     */
    @Volatile
    private var communicatorId: String = "insights"

    /**
     * Set by subscribe and cleared by unsubscribe; null means no subscription is held.
     */
    @Volatile
    private var communicator: AppLovinCommunicator? = null

    override fun getCommunicatorId(): String = communicatorId

    override fun onMessageReceived(message: AppLovinCommunicatorMessage) {
        runCatching {
            // The config check runs for every message, so turning the "max" source on or off takes
            // effect without subscribing again.
            if (!ConfigManager.isIlrdSourceEnabled("max") || message.messageData == null) return@runCatching

            IlrdEventBuilders.trackEvent("max") {
                buildIlrdEvent(message.messageData)
            }
        }
    }

    fun subscribe(context: Context) {
        val configuredId = ConfigManager.getIlrdCommunicatorId("max")
        // A null or blank configured id keeps the current id, which starts as "insights", and the
        // id is set before the communicator subscribes this object.
        if (!configuredId.isNullOrBlank()) {
            communicatorId = configuredId
        }

        // The no-argument instance is tried first; if that call throws, the instance is fetched
        // with the application context.
        val instance = runCatching { AppLovinCommunicator.getInstance() }
            .getOrElse { AppLovinCommunicator.getInstance(context.applicationContext) }
        instance.subscribe(this, "max_revenue_events")
        communicator = instance
    }

    fun unsubscribe() {
        // When subscribe has not run, communicator is null and no unsubscribe call is made.
        communicator?.unsubscribe(this, "max_revenue_events")
        communicator = null
    }

    @JvmStatic
    fun buildIlrdEvent(bundle: Bundle): Ilrd.IlrdEvent.Builder {
        val sourceEventId = bundle.get("id")?.toString().orEmpty()
        val sourceAdUnitId = bundle.get("max_ad_unit_id")?.toString().orEmpty()
        val sourceAdFormat = bundle.get("ad_format")?.toString().orEmpty()
        // Everything not mapped to a dedicated field (nor explicitly excluded) goes into the extra JSON
        val sourceExtraJson = BundleJsonMapper.toExtraJson(
            bundle.keySet(),
            handledKeys + excludedKeys,
            { key -> bundle.getBundleValue(key) },
        )

        val network = bundle.get("network_name")?.toString().orEmpty()
        val networkPlacement = bundle.get("third_party_ad_placement_id")?.toString().orEmpty()
        val networkCreativeId = bundle.get("creative_id")?.toString()
            .orEmpty()
            .ifEmpty { bundle.getBundleValue("ad_review_creative_id")?.toString().orEmpty() }
        // Revenue may arrive as a number or as text; -1.0 marks a missing or unparsable value
        val revenueUsd = when (val revenue = bundle.get("revenue")) {
            is Number -> revenue.toDouble()
            // For example, the text "0.0012" becomes 0.0012, while "n/a" or a missing key both
            // give -1.0.
            null -> -1.0
            else -> revenue.toString().toDoubleOrNull() ?: -1.0
        }
        val revenuePrecision = bundle.get("precision")?.toString().orEmpty()
        val revenueEvent = bundle.get("revenue_event")?.toString().orEmpty()

        return IlrdEventBuilders.newEventBuilder("max", sdkVersion)
            .setSourceEventId(sourceEventId)
            .setSourceAdUnitId(sourceAdUnitId)
            .setSourceAdFormat(sourceAdFormat)
            .setSourceExtraJson(sourceExtraJson)
            .setNetwork(network)
            .setNetworkPlacement(networkPlacement)
            .setNetworkCreativeId(networkCreativeId)
            .setRevenueUsd(revenueUsd)
            .setRevenuePrecision(revenuePrecision)
            .setRevenueEvent(revenueEvent)
    }

    private fun Bundle.getBundleValue(key: String): Any? = get(key)

    /**
     * These keys fill dedicated fields and are kept out of the extra JSON, so a newly mapped key
     * must be added here or its value is also sent in the extra JSON.
     */
    private val handledKeys = setOf(
        "id",
        "network_name",
        "max_ad_unit_id",
        "third_party_ad_placement_id",
        "ad_format",
        "creative_id",
        "ad_review_creative_id",
        "revenue",
        "precision",
        "revenue_event",
    )

    /**
     * These keys are dropped entirely: they are neither mapped to a field nor copied into the
     * extra JSON.
     */
    private val excludedKeys = setOf(
        "ad_view",
        "video_view",
        "country_code",
        "network_placement",
    )

    private val sdkVersion: String
        get() = AppLovinSdk.VERSION
}
