/*
 * Applies the identity provider's device signature answer to the owner's current identity
 * operation. It finishes that operation on an error, on a missing signature, or once
 * owner.completeR202Authentication yields material, which it stores in the shared Ref.
 */
package cn.seltario.sdk

import cn.seltario.sdk.internal.R202AuthenticationMaterial
import java.util.UUID
import kotlin.jvm.internal.Ref

internal class SignatureDeliveryTask(
    private val owner: SeltaRioSDK,
    private val id: UUID,
    private val signatureError: SeltaRioError?,
    private val signature: SeltaRioDeviceSignature?,
    private val authenticationMaterial: Ref.ObjectRef<R202AuthenticationMaterial>
) : () -> Unit {
    override fun invoke() {
        val operation = owner.identity
        // Only the matching operation id in phase 1 with no signature yet is handled; a stale or
        // duplicate delivery does nothing.
        if (operation != null && operation.id == id && operation.phase == 1 && !operation.receivedDeviceSignature) {
            // Set before the error checks, so a failing delivery also counts as received.
            operation.receivedDeviceSignature = true
            signatureError?.let {
                owner.finishIdentity(
                    id,
                    owner.sanitize(it, "deviceSignature")
                )
                return
            }
            // A null signature with no error is reported as IDENTITY_PROVIDER_UNAVAILABLE.
            val sig = signature ?: run {
                owner.finishIdentity(
                    id,
                    SeltaRioError(
                        SeltaRioErrorCode.IDENTITY_PROVIDER_UNAVAILABLE,
                        "deviceSignature"
                    )
                )
                return
            }
            operation.deviceSignature = sig
            // A null result ends this task without calling finishIdentity, leaving the operation
            // open.
            val material = owner.completeR202Authentication(id) ?: return
            authenticationMaterial.element = material
            owner.finishIdentity(id, null)
        }
    }
}
