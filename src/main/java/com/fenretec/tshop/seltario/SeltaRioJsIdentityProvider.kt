package com.fenretec.tshop.seltario

import cn.seltario.sdk.SeltaRioCompletion
import cn.seltario.sdk.SeltaRioControlCompletion
import cn.seltario.sdk.SeltaRioDeviceSignature
import cn.seltario.sdk.SeltaRioError
import cn.seltario.sdk.SeltaRioErrorCode
import cn.seltario.sdk.SeltaRioIdentityProvider
import cn.seltario.sdk.SeltaRioOwnership
import cn.seltario.sdk.SeltaRioUserKeyPair

/**
 * JS-callback-driven SeltaRio identity provider.
 *
 *  - [checkOwnership] answers from an in-memory binding map and also emits an identity-check
 *    event through the module.
 *  - [fetchDeviceSignature] / [fetchUserKeyPair] hand the SDK's completion to the module;
 *    without a module they complete with IDENTITY_PROVIDER_UNAVAILABLE.
 *  - [bind] / [unbind] update the local binding map and emit an identity-state event.
 */
class SeltaRioJsIdentityProvider : SeltaRioIdentityProvider {

    /** Back-reference to the module, used to emit events and talk to JS. */
    var module: SeltaRioModule? = null

    /** In-memory serialNumber -> userIdentifier binding map. */
    val boundIdentities = mutableMapOf<String, String>()

    override fun checkOwnership(
        serialNumber: String,
        userIdentifier: String,
        completion: SeltaRioCompletion<SeltaRioOwnership>
    ) {
        val bound = boundIdentities[serialNumber]
        val result = when {
            bound == null -> SeltaRioOwnership.CURRENT_USER
            bound == userIdentifier -> SeltaRioOwnership.CURRENT_USER
            else -> SeltaRioOwnership.ANOTHER_USER
        }
        module?.emitIdentityCheck(serialNumber, userIdentifier, result)
        completion.complete(result, null)
    }

    override fun bind(serialNumber: String, userIdentifier: String, completion: SeltaRioControlCompletion) {
        boundIdentities[serialNumber] = userIdentifier
        module?.emitIdentityState(serialNumber, "bound", userIdentifier)
        completion.complete(null)
    }

    override fun unbind(serialNumber: String, userIdentifier: String, completion: SeltaRioControlCompletion) {
        boundIdentities.remove(serialNumber)
        module?.emitIdentityState(serialNumber, "unbound", userIdentifier)
        completion.complete(null)
    }

    override fun fetchDeviceSignature(
        serialNumber: String,
        userIdentifier: String,
        completion: SeltaRioCompletion<SeltaRioDeviceSignature>
    ) {
        val m = module
        if (m == null) {
            completion.complete(null, SeltaRioError(
                SeltaRioErrorCode.IDENTITY_PROVIDER_UNAVAILABLE, "fetchDeviceSignature", "module detached"))
            return
        }
        m.identityFetchDeviceSignature(serialNumber, userIdentifier, completion)
    }

    override fun fetchUserKeyPair(userIdentifier: String, completion: SeltaRioCompletion<SeltaRioUserKeyPair>) {
        val m = module
        if (m == null) {
            completion.complete(null, SeltaRioError(
                SeltaRioErrorCode.IDENTITY_PROVIDER_UNAVAILABLE, "fetchUserKeyPair", "module detached"))
            return
        }
        m.identityFetchUserKeyPair(userIdentifier, completion)
    }
}
