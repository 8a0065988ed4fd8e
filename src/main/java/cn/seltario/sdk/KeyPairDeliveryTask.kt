/*
 * Applies the identity provider's user key pair answer to the owner's current identity operation.
 * It finishes that operation on an error, on missing keys, or once
 * owner.completeR202Authentication yields material, which it stores in the shared Ref.
 */
package cn.seltario.sdk

import cn.seltario.sdk.internal.R202AuthenticationMaterial
import java.util.UUID
import kotlin.jvm.internal.Ref

internal class KeyPairDeliveryTask(
    private val owner: SeltaRioSDK,
    private val id: UUID,
    private val keyError: SeltaRioError?,
    private val keys: SeltaRioUserKeyPair?,
    private val authenticationMaterial: Ref.ObjectRef<R202AuthenticationMaterial>
) : () -> Unit {
    override fun invoke() {
        val operation = owner.identity
        // Stale ids, other phases and repeat deliveries are ignored, so a late or duplicate
        // callback cannot act on a newer operation.
        if (operation != null && operation.id == id && operation.phase == 1 && !operation.receivedUserKeyPair) {
            // Set before the error checks, so a failing delivery also counts as received.
            operation.receivedUserKeyPair = true
            keyError?.let { 
                owner.finishIdentity(
                    id,
                    owner.sanitize(it, "userKeyPair")
                )
                return
            }
            val k = keys ?: run {
                owner.finishIdentity(
                    id,
                    SeltaRioError(
                        SeltaRioErrorCode.IDENTITY_PROVIDER_UNAVAILABLE,
                        "userKeyPair"
                    )
                )
                return
            }
            operation.userKeyPair = k
            // A null result ends this task without calling finishIdentity, leaving the operation
            // open.
            val material = owner.completeR202Authentication(id) ?: return
            authenticationMaterial.element = material
            owner.finishIdentity(id, null)
        }
    }
}
