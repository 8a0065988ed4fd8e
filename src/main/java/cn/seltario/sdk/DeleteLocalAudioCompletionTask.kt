/*
 * Delivers a local-audio deletion result to its completion, or reports cancellation instead when
 * owner.epoch no longer equals the generation this task carries.
 */
package cn.seltario.sdk

import java.util.UUID

internal class DeleteLocalAudioCompletionTask(
    private val owner: SeltaRioSDK,
    private val generation: UUID,
    private val completion: SeltaRioControlCompletion,
    private val result: Result<Unit>
) : () -> Unit {
    override fun invoke() {
        // A changed epoch overrides the result, even a success, with OPERATION_CANCELLED.
        if (owner.epoch != generation) {
            completion.complete(
                SeltaRioError(
                    SeltaRioErrorCode.OPERATION_CANCELLED,
                    "storageConfigurationChanged"
                )
            )
        } else {
            // Success completes with null. A SeltaRioError failure passes through unchanged, and
            // any other throwable becomes FILE_IO_FAILED.
            completion.complete(
                result.fold(
                    onSuccess = { null },
                    onFailure = {
                        (it as? SeltaRioError) ?: SeltaRioError(
                            SeltaRioErrorCode.FILE_IO_FAILED,
                            "localAudio"
                        )
                    }
                )
            )
        }
    }
}
