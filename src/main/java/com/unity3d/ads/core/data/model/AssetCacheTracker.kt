/*
 * Gathers statistics over a group of asset loads. track runs and times each load, then records
 * whether its mapped result came from cache and how large it was. All state is guarded by the
 * instance lock, so loads may run concurrently. The getters and createSnapshot report null until
 * there is data for them.
 */
package com.unity3d.ads.core.data.model

import kotlin.time.ComparableTimeMark
import kotlin.time.TimeSource

class AssetCacheTracker {
    private val timeSource: TimeSource.WithComparableMarks = TimeSource.Monotonic

    private var requestedCount = 0
    private var cachedCount = 0
    private var startMark: ComparableTimeMark? = null
    private var endMark: ComparableTimeMark? = null
    private val assetSizes = mutableMapOf<String, Long>()
    private val requestedKeys = mutableSetOf<String>()
    private val completedKeys = mutableSetOf<String>()

    val cacheHit: Boolean?
        @Synchronized get() = when {
            requestedCount == 0 -> null
            // One uncached, failed or unmapped load makes this false; 3 requested and 2 cached
            // gives false.
            cachedCount == requestedCount -> true
            else -> false
        }

    val cachedAssetSizeBytes: Long?
        @Synchronized get() = assetSizes.takeIf { it.isNotEmpty() }?.values?.sum()

    val cachingTimeMs: Long?
        @Synchronized get() {
            val start = startMark
            val end = endMark
            return if (start == null || end == null) {
                null
            } else {
                (end - start).inWholeMilliseconds
            }
        }

    val mandatoryFilesRequested: Int?
        @Synchronized get() = requestedKeys.takeIf { it.isNotEmpty() }?.size

    val mandatoryFilesCached: Int?
        @Synchronized get() = completedKeys.takeIf { requestedKeys.isNotEmpty() }?.size

    data class CachedAsset(
        val fromCache: Boolean,
        val sizeBytes: Long,
    )

    suspend fun <T> track(
        key: String,
        block: suspend () -> T,
        mapper: (T) -> CachedAsset?,
    ): T {
        synchronized(this) {
            requestedCount += 1
            // requestedKeys is a set, so a repeated key counts once there but twice in
            // requestedCount.
            requestedKeys += key
        }
        val start = timeSource.markNow()
        val result = try {
            block()
        } catch (error: Throwable) {
            // A failure still widens the timing window, then records no asset and rethrows.
            recordCompletion(key, start, timeSource.markNow(), null)
            throw error
        }
        recordCompletion(key, start, timeSource.markNow(), mapper(result))
        return result
    }

    @Synchronized
    private fun recordCompletion(
        key: String,
        start: ComparableTimeMark,
        end: ComparableTimeMark,
        asset: CachedAsset?,
    ) {
        // Keeps the earliest start and the latest end, so cachingTimeMs is the span covering
        // overlapping loads, not their sum.
        startMark = startMark?.takeIf { it <= start } ?: start
        endMark = endMark?.takeIf { it >= end } ?: end
        if (asset == null) {
            return
        }

        completedKeys += key
        if (asset.fromCache) {
            cachedCount += 1
        }
        // Negative sizes are skipped and left out of cachedAssetSizeBytes.
        if (asset.sizeBytes >= 0L) {
            assetSizes[key] = asset.sizeBytes
        }
    }

    /**
     * Holding one lock across all five reads keeps the snapshot consistent; JVM monitors are
     * reentrant, so the synchronized getters don't deadlock.
     */
    @Synchronized
    fun createSnapshot(): Snapshot =
        Snapshot(
            cacheHit = cacheHit,
            cachedAssetSizeBytes = cachedAssetSizeBytes,
            cachingTimeMs = cachingTimeMs,
            mandatoryFilesRequested = mandatoryFilesRequested,
            mandatoryFilesCached = mandatoryFilesCached,
        )

    data class Snapshot(
        val cacheHit: Boolean?,
        val cachedAssetSizeBytes: Long?,
        val cachingTimeMs: Long?,
        val mandatoryFilesRequested: Int?,
        val mandatoryFilesCached: Int?,
    )
}
