/*
 * Rebuilds a terminated, non-embeddable WebView ad player for an ad object. It creates a new
 * container, bridge and player on a fresh scope, loads the stored source URL and waits for the
 * player's first load event, all within the show timeout. A mutex lets only one recovery run at a
 * time. On any failure it destroys what was built and sends a failure-time diagnostic, and the
 * finally block puts the previous player and scope back on the ad object. On success it sends a
 * success-time diagnostic and keeps the new player.
 */
package com.unity3d.ads.core.domain

import com.unity3d.ads.adplayer.AdPlayer
import com.unity3d.ads.adplayer.AndroidWebViewContainer
import com.unity3d.ads.adplayer.CommonWebViewBridge
import com.unity3d.ads.adplayer.EmbeddableAdPlayer
import com.unity3d.ads.adplayer.WebViewContainer
import com.unity3d.ads.adplayer.model.LoadEvent
import com.unity3d.ads.core.data.model.AdObject
import com.unity3d.ads.core.data.model.CoroutineOpportunity
import com.unity3d.ads.core.data.repository.AndroidDeviceInfoRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.extensions.elapsedMillis
import kotlin.time.TimeMark
import kotlin.time.TimeSource
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import unnamed.ScopeProvider

class AndroidRecoverAdPlayer(
    private val webViewContainerUseCase: GetWebViewContainerUseCase,
    private val webViewBridgeUseCase: GetWebViewBridgeUseCase,
    private val adPlayerUseCase: GetAdPlayer,
    private val invocationsHandler: HandleInvocationsFromAdViewer,
    private val deviceInfoRepository: DeviceInfoRepository,
    private val sessionRepository: SessionRepository,
    private val sendDiagnosticEvent: SendDiagnosticEvent,
    private val scopeProvider: ScopeProvider
) : RecoverAdPlayer {

    /**
     * The lock is held for the whole recovery, including the wait for the load event, so a second
     * caller suspends until the first one returns.
     */
    private val mutex = Mutex()

    override suspend fun invoke(adObject: AdObject): RecoverAdPlayer.Result {
        // Only one recovery runs at a time.
        mutex.withLock {

            // Not existing? Can't recover.
            val adPlayer = adObject.adPlayer ?: return RecoverAdPlayer.Result.NotRecoverable

            // Still running, no need to recover.
            if (adPlayer.scope.isActive) {
                return RecoverAdPlayer.Result.NotNeeded
            }

            val sdkConfig = sessionRepository.nativeConfiguration

            val isEnabled = sdkConfig.featureFlags.recoverTerminatedWebviews
            val didTerminate = adPlayer.isTerminated()
            // Embeddable players are reported as NotRecoverable even when they terminated and the
            // feature flag is on.
            val isRecoverable = adPlayer !is EmbeddableAdPlayer

            // Dead, but recovery is disabled, the player did not terminate, or it is embedded.
            if (!isEnabled || !didTerminate || !isRecoverable) {
                return RecoverAdPlayer.Result.NotRecoverable
            }

            val startTime = TimeSource.Monotonic.markNow()

            val loadData = adObject.loadData

            // This returns before isRecovering is set and before anything is built, so there is
            // nothing to destroy or restore.
            if (loadData == null) {
                return failRecovery(
                    adObject,
                    startTime,
                    reason = "no_load_data"
                )
            } else {
                // From here on, the finally block clears this flag on every exit path.
                adObject.isRecovering = true
            }

            // The original scope is captured so that the finally block can restore it if recovery
            // does not complete.
            val adObjectScope = adObject.scope
            val managingScope = scopeProvider.invoke()

            var newAdPlayer: AdPlayer? = null
            var newContainer: WebViewContainer? = null

            // Until recovery succeeds, the previous player and scope are put back on the ad object.
            var recovered = false
            try {
                // If the timeout elapses, withTimeout throws TimeoutCancellationException. That
                // exception is a subclass of CancellationException, so its catch clause must stay
                // above the general one.
                val result = withTimeout(sessionRepository.nativeConfiguration.adOperations.showTimeoutMs) {
                    // The ad object gets the new scope before the container is built, so the use
                    // cases below receive it with this opportunity element.
                    adObject.scope = managingScope + CoroutineOpportunity(adObject.opportunityId)

                    // Rebuild the container, bridge and player.
                    newContainer = webViewContainerUseCase(
                        adObject = adObject,
                        scope = managingScope
                    )

                    // The double-bang is needed because the lambda captures this var, which
                    // prevents a smart cast.
                    val newBridge = webViewBridgeUseCase(newContainer!!, managingScope)
                    newAdPlayer =
                        adPlayerUseCase(newBridge, newContainer!!, adObject, adObject.adType)
                    adObject.adPlayer = newAdPlayer

                    val invocationHandler = invocationsHandler(
                        params = loadData.params,
                        eventSubject = loadData.eventSubject,
                        currentAdObjectId = loadData.currentAdObjectId,
                        currentAdObject = adObject
                    )

                    (newBridge as CommonWebViewBridge).invocationHandlers = invocationHandler
                    (newContainer as AndroidWebViewContainer).loadUrl(loadData.sourceUrl)

                    // Wait for the first load event of the new player.
                    newAdPlayer!!.onLoadEvent.first()
                }

                // The result is the player's first load event. An Error event is treated as a
                // failure and cleaned up like an exception.
                if (result is LoadEvent.Error) {
                    return cleanUpAndFail(
                        adObject,
                        startTime,
                        newAdPlayer,
                        newContainer,
                        managingScope,
                        "ad_viewer_error",
                        result.message
                    )
                }

                // The PII collector is launched in the new player's scope, so it stops when that
                // scope ends.
                val recoveredPlayer = requireNotNull(newAdPlayer)
                (deviceInfoRepository as AndroidDeviceInfoRepository).allowedPii
                    .onEach { recoveredPlayer.onAllowedPiiChange(it.toByteArray()) }
                    .launchIn(recoveredPlayer.scope)
                sendDiagnosticEvent(
                    "native_ad_player_recovery_success_time",
                    startTime.elapsedMillis(),
                    adObject = adObject
                )
                // This is set just before returning, so the finally block keeps the new player and
                // scope.
                recovered = true
                return RecoverAdPlayer.Result.Recovered
            } catch (e: TimeoutCancellationException) {
                return cleanUpAndFail(
                    adObject,
                    startTime,
                    newAdPlayer,
                    newContainer,
                    managingScope,
                    reason = "timeout"
                )
            } catch (e: CancellationException) {
                // On outside cancellation, the built objects are destroyed without being
                // interrupted. The exception is then rethrown so cancellation propagates, and no
                // failure diagnostic is sent.
                withContext(NonCancellable) {
                    destroyPlayerOrContainer(
                        newAdPlayer,
                        newContainer,
                        managingScope
                    )
                }
                throw e
            } catch (e: Throwable) {
                // Any other error is reported with its message as a debug tag. A null message
                // leaves the tag out.
                return cleanUpAndFail(
                    adObject,
                    startTime,
                    newAdPlayer,
                    newContainer,
                    managingScope,
                    "exception",
                    e.message
                )
            } finally {
                // On every failure path the old dead player and the original scope are reattached,
                // so the ad object never keeps a half-built player.
                if (!recovered) {
                    adObject.adPlayer = adPlayer
                    adObject.scope = adObjectScope
                }
                adObject.isRecovering = false
            }
        }
    }

    /**
     * Destroys whatever recovery built, then reports the failure. The destruction runs in
     * NonCancellable, so it completes even while the calling coroutine is being cancelled.
     */
    private suspend fun cleanUpAndFail(
        adObject: AdObject,
        startTime: TimeMark,
        adPlayer: AdPlayer?,
        container: WebViewContainer?,
        managingScope: CoroutineScope,
        reason: String,
        reasonDebug: String? = null
    ): RecoverAdPlayer.Result {
        // The cleanup has to finish even when the caller is cancelled.
        withContext(NonCancellable) {
            destroyPlayerOrContainer(
                adPlayer,
                container,
                managingScope
            )
        }
        return failRecovery(
            adObject = adObject,
            startTime = startTime,
            reason = reason,
            reasonDebug = reasonDebug
        )
    }

    private suspend fun destroyPlayerOrContainer(
        adPlayer: AdPlayer?,
        container: WebViewContainer?,
        managingScope: CoroutineScope
    ) {
        // Only one branch runs, picked by how far building got. For example, if the bridge use
        // case throws, the container exists but the player is null, so only the container is
        // destroyed. If nothing was built, the managing scope itself is cancelled.
        if (adPlayer != null) {
            adPlayer.destroy()
        } else if (container != null) {
            (container as AndroidWebViewContainer).destroy()
        } else {
            managingScope.cancel(null)
        }
    }


    private fun failRecovery(
        adObject: AdObject,
        startTime: TimeMark,
        reason: String,
        reasonDebug: String? = null,
    ): RecoverAdPlayer.Result.Failed {
        // For example, reason "timeout" with no debug text gives the map {reason=timeout}, while
        // "exception" with message "boom" also adds reason_debug=boom.
        val tags = buildMap {
            this["reason"] = reason
            reasonDebug?.let {
                this["reason_debug"] = it
            }
        }

        sendDiagnosticEvent(
            "native_ad_player_recovery_failure_time",
            startTime.elapsedMillis(),
            tags = tags,
            adObject = adObject
        )

        // The returned Failed result carries the same reason string that was sent in the tags.
        return RecoverAdPlayer.Result.Failed(reason)
    }
}
