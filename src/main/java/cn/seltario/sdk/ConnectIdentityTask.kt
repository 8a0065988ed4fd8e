/*
 * Turns an ownership lookup result into the start or the end of an identity step. A lookup error,
 * or any ownership other than the current user, becomes a failure. A device whose serial starts
 * with R202 instead triggers requests to the identity provider for a device signature and a user
 * key pair. Each provider callback posts a SignatureDeliveryTask or KeyPairDeliveryTask to
 * owner.main, and both tasks share one Ref, so whichever completes authentication stores the
 * material there. Every other path ends in owner.finishIdentity.
 */
package cn.seltario.sdk

import cn.seltario.sdk.internal.R202AuthenticationMaterial
import java.util.UUID
import kotlin.jvm.internal.Ref

internal class ConnectIdentityTask(
    private val owner: SeltaRioSDK,
    private val id: UUID,
    private val error: SeltaRioError?,
    private val ownership: SeltaRioOwnership?,
    private val device: SeltaRioDiscoveredDevice,
    private val provider: SeltaRioIdentityProvider,
    private val userIdentifier: String,
    private val authenticationMaterial: Ref.ObjectRef<R202AuthenticationMaterial>
) : () -> Unit {
    override fun invoke() {
        // When owner.accept returns false for this id, the task stops before any provider call or
        // finishIdentity.
        if (!owner.accept(id, 0)) return
        // A lookup error takes precedence over the ownership value and goes through owner.sanitize
        // with the connectOwnership context.
        var failure = error?.let { owner.sanitize(it, "connectOwnership") }
        if (failure == null) {
            // Only CURRENT_USER clears the failure; ANOTHER_USER maps to
            // DEVICE_BOUND_TO_ANOTHER_USER, and null or any other value maps to DEVICE_NOT_BOUND.
            failure = when (ownership) {
                SeltaRioOwnership.CURRENT_USER -> null
                SeltaRioOwnership.ANOTHER_USER ->
                    SeltaRioError(
                        SeltaRioErrorCode.DEVICE_BOUND_TO_ANOTHER_USER,
                        "connect"
                    )
                else ->
                    SeltaRioError(
                        SeltaRioErrorCode.DEVICE_NOT_BOUND,
                        "connect"
                    )
            }
        }
        // A serial that does not start with R202 and has no failure goes straight to
        // finishIdentity(id, null).
        if (failure == null && device.serialNumber.startsWith("R202")) {
            try {
                val serial = device.serialNumber
                val sdk = owner
                val opId = id
                val ref = authenticationMaterial
                
                // The callback does not touch operation state itself; it hands its result to
                // sdk.main, and the delivery task checks the operation there before acting.
                provider.fetchDeviceSignature(serial, userIdentifier, object : (SeltaRioDeviceSignature?, SeltaRioError?) -> Unit {
                    override fun invoke(signature: SeltaRioDeviceSignature?, error: SeltaRioError?) {
                        sdk.main.execute(SignatureDeliveryTask(sdk, opId, error, signature, ref))
                    }
                })
                
                // This request starts without waiting for the signature result; each delivery task
                // checks only its own received flag, so neither order of arrival is assumed.
                provider.fetchUserKeyPair(userIdentifier, object : (SeltaRioUserKeyPair?, SeltaRioError?) -> Unit {
                    override fun invoke(keys: SeltaRioUserKeyPair?, error: SeltaRioError?) {
                        sdk.main.execute(KeyPairDeliveryTask(sdk, opId, error, keys, ref))
                    }
                })
            } catch (e: Exception) {
                // An exception from either provider call becomes IDENTITY_PROVIDER_UNAVAILABLE,
                // and a signature request already started before the throw is not withdrawn.
                owner.finishIdentity(
                    id,
                    SeltaRioError(
                        SeltaRioErrorCode.IDENTITY_PROVIDER_UNAVAILABLE,
                        "deviceAuthentication"
                    )
                )
            }
        } else {
            owner.finishIdentity(id, failure)
        }
    }
}
