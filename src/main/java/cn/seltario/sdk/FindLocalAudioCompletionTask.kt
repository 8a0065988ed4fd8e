/*
 * Hands a local-audio lookup result to its completion while owner.epoch still matches this task's
 * generation; otherwise it reports OPERATION_CANCELLED with a null value.
 */
package cn.seltario.sdk

import java.util.UUID

internal class FindLocalAudioCompletionTask(
    private val owner: SeltaRioSDK,
    private val generation: UUID,
    private val completion: SeltaRioCompletion<SeltaRioLocalAudio?>,
    private val result: Result<SeltaRioLocalAudio?>
) : () -> Unit {
    override fun invoke() {
        // Checked first, so a stale generation drops even a found item.
        if (owner.epoch != generation) {
            completion.complete(
                null,
                SeltaRioError(
                    SeltaRioErrorCode.OPERATION_CANCELLED,
                    "storageConfigurationChanged"
                )
            )
        } else {
            // A success passes its value, null included, with no error. A SeltaRioError failure
            // passes through, and any other throwable becomes FILE_IO_FAILED, both with a null
            // value.
            result.fold(
                onSuccess = { completion.complete(it, null) },
                onFailure = {
                    completion.complete(
                        null,
                        (it as? SeltaRioError) ?: SeltaRioError(
                            SeltaRioErrorCode.FILE_IO_FAILED,
                            "localAudio"
                        )
                    )
                }
            )
        }
    }
}
