/*
 * Caches a campaign's assets for an ad through CacheFile. Required assets run in parallel and are
 * awaited. Only if none of them fails are the optional assets started as background jobs in the ad
 * object's scope. Either outcome sends a timed diagnostic event, and the Boolean result tells the
 * caller whether the required assets all cached.
 */
package com.unity3d.ads.core.domain

import com.unity3d.ads.core.data.model.AdObject
import com.unity3d.ads.core.data.model.CacheResult
import gatewayprotocol.v1.CampaignMetadataOuterClass.CampaignAsset
import java.util.concurrent.CancellationException
import kotlin.time.DurationUnit
import kotlin.time.TimeSource
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class CacheAssets(
    private val cacheFile: CacheFile,
    private val sendDiagnosticEvent: SendDiagnosticEvent
) {

    /** Caches required assets and waits for them; on success, caches optional assets in the background. */
    suspend operator fun invoke(
        adObject: AdObject,
        campaignAssets: List<CampaignAsset>
    ): Boolean {
        val startTime = TimeSource.Monotonic.markNow()
        // With no required assets, awaitAll gets an empty list, so the call counts as success and
        // the optional assets are launched at once.
        val (requiredAssets, optionalAssets) = campaignAssets.partition { it.required }

        // Null means success. Otherwise the value holds the error name of the first
        // CacheResult.Failure in list order, or, if a call threw, the exception message or its
        // class name. Cancellation is rethrown so that cancelling the caller still stops this
        // call.
        val requiredFailure: String? = try {
            coroutineScope {
                requiredAssets.map { asset ->
                    async {
                        cacheFile.invoke(
                            url = asset.url,
                            adObject = adObject,
                            null,
                            priority = asset.priority,
                            required = asset.required
                        )
                    }
                }.awaitAll()
            }.filterIsInstance<CacheResult.Failure>().firstOrNull()?.error?.name
        } catch (e: CancellationException) { throw e }
        catch (e: Throwable) { e.message ?: e.javaClass.simpleName }

        if (requiredFailure == null) {
            sendDiagnosticEvent.invoke(
                eventName = "native_asset_cache_success_time",
                duration = startTime.elapsedNow().toDouble(DurationUnit.MILLISECONDS),
                adObject = adObject
            )
            // These jobs live in adObject.scope rather than this call's scope, so the function
            // returns without waiting for them. Their errors are swallowed, except cancellation.
            optionalAssets.forEach { asset ->
                adObject.scope.launch {
                    try { cacheFile.invoke(
                        url = asset.url,
                        adObject = adObject,
                        null,
                        priority = asset.priority,
                        required = asset.required
                    ) } catch (e: CancellationException) { throw e } catch (_: Throwable) {}
                }
            }
        } else {
            sendDiagnosticEvent.invoke(
                eventName = "native_asset_cache_failure_time",
                duration = startTime.elapsedNow().toDouble(DurationUnit.MILLISECONDS),
                extraAttributes = mapOf("reason_debug" to requiredFailure),
                adObject = adObject
            )
        }
        return requiredFailure == null
    }
}
