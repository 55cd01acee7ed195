/*
 * Turns LevelPlay impression data into an Ilrd event builder keyed "levelplay". subscribe records
 * the LevelPlay version and an optional config value, then passes this object to Ib.a.a, retrying
 * with the two-argument form if that throws; unsubscribe falls back from Ib.a.b to Ib.a.c the same
 * way. Impression handling stops when ConfigManager.c("levelplay") is false, and any exception
 * there is swallowed.
 */
package com.vungle.ads.internal.ilrd.provider

import com.ironsource.Ib
import com.ironsource.mediationsdk.logger.IronLog
import com.unity3d.mediation.LevelPlay
import com.unity3d.mediation.impression.LevelPlayImpressionData
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener
import com.vungle.ads.internal.ConfigManager
import com.vungle.ads.internal.protos.Ilrd
import org.json.JSONObject

object LevelPlayImpressionSubscriber : LevelPlayImpressionDataListener {
    /**
     * Keeps "insights" unless ConfigManager.a returns a non-blank value, and is only used by the
     * retry call.
     */
    @Volatile private var configValue = "insights"
    @Volatile private var sdkVersion = ""

    /**
     * Keys buildIlrdEvent maps to named fields, except "revenue", whose value comes from
     * impressionData.چ() instead.
     */
    private val standardKeys = setOf(
        "auctionId", "mediationAdUnitId", "adFormat", "adNetwork",
        "instanceId", "creativeId", "instanceName",
        "revenue", "precision", "lifetimeRevenue"
    )

    private val optionalKeys = setOf("country", "ab", "temp")

    fun subscribe() {
        // A failing version lookup leaves an empty string, which buildIlrdEvent passes on.
        sdkVersion = runCatching { LevelPlay.چ() }.getOrDefault("")
        ConfigManager.a("levelplay")?.takeUnless { it.isBlank() }?.let { configValue = it }
        val addResult = runCatching {
            IronLog.API.info("adding listener: LevelPlayImpressionSubscriber")
            Ib.a.a(this)
        }
        if (addResult.exceptionOrNull() != null) {
            // registering without the config value failed; retry with it
            IronLog.API.info("adding listener: LevelPlayImpressionSubscriber")
            // An exception from this retry is not caught and propagates to the caller.
            Ib.a.a(this, configValue)
        }
    }

    fun unsubscribe() {
        val removeResult = runCatching {
            IronLog.API.info("removing listener: LevelPlayImpressionSubscriber")
            Ib.a.b(this)
        }
        if (removeResult.exceptionOrNull() != null) {
            IronLog.API.info("removing subscriber listener: LevelPlayImpressionSubscriber")
            // As in subscribe, a failure of this second call propagates.
            Ib.a.c(this)
        }
    }

    override fun onImpressionSuccess(impressionData: LevelPlayImpressionData) {
        runCatching {
            // Leaves only the runCatching block, so a disabled config drops the impression
            // quietly.
            if (!ConfigManager.c("levelplay")) return@runCatching
            com.vungle.ads.internal.ilrd.b.a("levelplay") { buildIlrdEvent(impressionData) }
        }
    }

    private fun buildIlrdEvent(impressionData: LevelPlayImpressionData): Ilrd.IlrdEvent.Builder {
        val json = impressionData.ল
        return com.vungle.ads.internal.ilrd.b.a("levelplay", sdkVersion).apply {
            sourceEventId = impressionData.ল().orEmpty()
            sourceAdUnitId = stringOptional(json, "mediationAdUnitId").orEmpty()
            sourceAdFormat = stringOptional(json, "adFormat").orEmpty()
            sourceExtraJson = a.a(json.keys().asSequence().asIterable(), standardKeys + optionalKeys) { json.opt(it) }
            network = stringOptional(json, "adNetwork").orEmpty()
            networkPlacement = stringOptional(json, "instanceId").orEmpty()
            networkCreativeId = stringOptional(json, "creativeId").orEmpty()
            networkInstanceName = stringOptional(json, "instanceName").orEmpty()
            // A missing revenue becomes -1.0, the same default lifetimeRevenue uses when its key
            // is absent.
            revenueUsd = (impressionData.چ() ?: -1.0).toDouble()
            revenuePrecision = stringOptional(json, "precision").orEmpty()
            lifetimeRevenue = json.optDouble("lifetimeRevenue", -1.0)
        }
    }

    /**
     * Maps an absent key and an empty string alike to null, which the callers turn back into "".
     */
    private fun stringOptional(json: JSONObject, key: String): String? =
        json.optString(key, "").takeIf { it.isNotEmpty() }
}
