/*
 * Passes an identity result to completion together with a check evaluated at call time, true only
 * while epoch, engineOperationID and identityRevision still equal the captured values.
 */
package cn.seltario.sdk

import java.util.UUID

internal class IdentityOperationCompletion(
    private val completion: ((SeltaRioError?, () -> Boolean) -> Unit),
    private val sdk: SeltaRioSDK,
    private val generation: UUID,
    private val connectionOperation: UUID,
    private val id: UUID,
) : (SeltaRioError?) -> Unit {
    override fun invoke(e: SeltaRioError?) {
        completion(e) {
            sdk.epoch == generation &&
                sdk.engineOperationID == connectionOperation &&
                sdk.identityRevision == id
        }
    }
}
