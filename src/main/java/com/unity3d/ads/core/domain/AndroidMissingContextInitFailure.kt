/*
 * Records an initialization failure caused by a missing application context. It writes an error
 * line to the device log, builds a native-initialization-failure diagnostic event, and stores that
 * event through the diagnostic event repository. The event is tagged with the operation, the
 * reason, the API flag and the app-active flag read from the lifecycle data source when the call
 * is made.
 */
package com.unity3d.ads.core.domain

import com.unity3d.ads.core.data.datasource.LifecycleDataSource
import com.unity3d.ads.core.data.model.OperationType
import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import com.unity3d.ads.core.domain.events.GetDiagnosticEventRequest
import com.unity3d.services.core.log.DeviceLog
import gatewayprotocol.v1.DiagnosticEventRequestOuterClass.DiagnosticEventType

class AndroidMissingContextInitFailure(
    private val diagnosticEventRepository: DiagnosticEventRepository,
    private val diagnosticEventRequest: GetDiagnosticEventRequest,
    private val lifecycleDataSource: LifecycleDataSource
) {

    /**
     * Reports an initialization failure due to null application context.
     *
     * @param newApi Whether the new API was used for initialization.
     */
    fun reportInitFailure(newApi: Boolean) {
        DeviceLog.error("Unity Ads SDK initialization failed: Application context is not set.")
        // Apart from the attribute map and the 0.0, every argument is null. The reason is always
        // context_null and is_retry is always false, so two calls differ only in new_api and the
        // app_active value sampled at that moment.
        val diagnosticEvent = diagnosticEventRequest.create(
            DiagnosticEventType.DIAGNOSTIC_EVENT_TYPE_NATIVE_INITIALIZATION_FAILURE_TIME,
            null,
            mapOf(
                "operation" to OperationType.INITIALIZATION.toString(),
                "reason" to "context_null",
                "source" to "api",
                "is_retry" to "false",
                "new_api" to newApi.toString(),
                "app_active" to lifecycleDataSource.appActive.value.toString(),
            ),
            null,
            0.0,
            null,
            null,
            null,
            null,
            null,
            null
        )
        diagnosticEventRepository.saveEvent(diagnosticEvent)
    }
}
