/*
 * Ends a cloud unbind once sdk.accept(id, 0) holds: no failure finishes with null, and any failure
 * is replaced by a fixed CLOUD_UNBIND_FAILED error.
 */
package cn.seltario.sdk

import java.util.UUID

internal class CloudUnbindFinish(
    private val sdk: SeltaRioSDK,
    private val id: UUID,
    private val failure: SeltaRioError?,
) : () -> Unit {
    override fun invoke() {
        if (!sdk.accept(id, 0)) {
            return
        }
        sdk.finishIdentity(
            id,
            failure?.let {
                SeltaRioError(
                    SeltaRioErrorCode.CLOUD_UNBIND_FAILED,
                    "cloudUnbind",
                )
            },
        )
    }
}
