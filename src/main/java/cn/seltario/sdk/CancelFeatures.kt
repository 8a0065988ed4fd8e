/*
 * Reports a feature-session cancellation to every listener. Each cancelled file transfer and
 * firmware update gets a CANCELLED progress through its delegate, and live audio gets one when
 * active is set. After that, each pending completion receives a null result. All of them share one
 * OPERATION_CANCELLED error, and delegates are told before any completion runs.
 */
package cn.seltario.sdk

import java.io.File
import java.util.UUID

internal class CancelFeatures(
    private val cancelledFiles: List<SeltaRioTransferProgress>,
    private val cancelledFirmware: List<SeltaRioFirmwareProgress>,
    private val active: UUID?,
    private val sdk: SeltaRioSDK,
    private val pending: List<SeltaRioCompletion<Any>>,
    private val destinations: Map<UUID, File>,
    private val prepared: Set<UUID>,
) : () -> Unit {
    override fun invoke() {
        val cancelled = SeltaRioError(SeltaRioErrorCode.OPERATION_CANCELLED, "featureSessionCancelled")
        // When a progress has no file, a partial path is derived only for an operation that is
        // both prepared and has a destination. For example, destination /d/a.wav yields
        // /d/a.wav.partial; otherwise file stays null.
        cancelledFiles.forEach { progress ->
            sdk.files.delegate?.didUpdate(
                sdk.files,
                SeltaRioTransferProgress(
                    operationID = progress.operationID,
                    state = SeltaRioOperationState.CANCELLED,
                    receivedBytes = progress.receivedBytes,
                    totalBytes = progress.totalBytes,
                    file = progress.file ?: destinations[progress.operationID]
                        .takeIf { progress.operationID in prepared }
                        ?.let { File(it.path + ".partial") },
                    error = cancelled,
                ),
            )
        }
        cancelledFirmware.forEach { progress ->
            sdk.firmwareUpdate.delegate?.didUpdate(
                sdk.firmwareUpdate,
                SeltaRioFirmwareProgress(
                    progress.operationID,
                    SeltaRioFirmwareStage.CANCELLED,
                    progress.sentBytes,
                    progress.totalBytes,
                    cancelled,
                ),
            )
        }
        active?.let { id ->
            sdk.liveAudio.delegate?.didUpdate(
                sdk.liveAudio,
                SeltaRioTransferProgress(
                    operationID = id,
                    state = SeltaRioOperationState.CANCELLED,
                    error = cancelled,
                ),
            )
        }
        pending.forEach { completion -> completion.complete(null, cancelled) }
    }
}
