/*
 * Turns an ownership-check outcome into the end of an identity operation, where every path either
 * returns early or calls sdk.finishIdentity once. A reported error takes priority. Otherwise,
 * current-user ownership succeeds, while another user's ownership or a null answer fails with a
 * fixed code. An unbound device first tells the delegate BINDING and is then bound through the
 * configured identity provider.
 */
package cn.seltario.sdk

import java.util.UUID

internal class BindCheck(
    private val sdk: SeltaRioSDK,
    private val id: UUID,
    private val error: SeltaRioError?,
    private val owner: SeltaRioOwnership?,
    private val device: SeltaRioDiscoveredDevice,
    private val config: cn.seltario.sdk.SeltaRioSDKConfiguration,
) : () -> Unit {
    override fun invoke() {
        // Nothing happens unless sdk.accept(id, 0) holds, so an outcome for an identity the SDK
        // does not accept is dropped.
        if (!sdk.accept(id, 0)) {
            return
        }

        error?.let {
            sdk.finishIdentity(id, sdk.sanitize(it, "checkOwnership"))
            return
        }

        when (owner) {
            SeltaRioOwnership.CURRENT_USER -> sdk.finishIdentity(id, null)
            SeltaRioOwnership.ANOTHER_USER -> {
                sdk.finishIdentity(
                    id,
                    SeltaRioError(
                        SeltaRioErrorCode.DEVICE_BOUND_TO_ANOTHER_USER,
                        "bind",
                    ),
                )
            }

            SeltaRioOwnership.UNBOUND -> {
                sdk.delegate?.didChangeBindingState(
                    sdk,
                    SeltaRioBindingState.BINDING,
                    device,
                )
                // The delegate call can change sdk.identity, so binding continues only while the
                // current identity still has this id.
                if (sdk.identity?.id != id) {
                    return
                }

                try {
                    // A null identityProvider makes !! throw, and the catch below turns that into
                    // BINDING_REJECTED, the same as any exception thrown synchronously by bind.
                    config.identityProvider!!.bind(
                        device.serialNumber,
                        config.userIdentifier,
                    ) { error ->
                        sdk.main.execute {
                            // The provider callback is posted to sdk.main and finishes only if
                            // sdk.accept(id, 1) holds when it runs there.
                            if (sdk.accept(id, 1)) {
                                sdk.finishIdentity(id, error?.let { sdk.sanitize(it, "bind") })
                            }
                        }
                    }
                } catch (e: Exception) {
                    sdk.finishIdentity(
                        id,
                        SeltaRioError(
                            SeltaRioErrorCode.BINDING_REJECTED,
                            "providerBind",
                        ),
                    )
                }
            }

            null -> {
                sdk.finishIdentity(
                    id,
                    SeltaRioError(
                        SeltaRioErrorCode.INVALID_DEVICE_RESPONSE,
                        "ownership",
                    ),
                )
            }
        }
    }
}
