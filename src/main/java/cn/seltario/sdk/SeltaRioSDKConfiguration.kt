/*
 * Holds SDK settings. @JvmOverloads gives Java callers shortened overloads of the primary
 * constructor, and only the secondary constructor sets the file-transfer auto-retry flag.
 */
package cn.seltario.sdk

class SeltaRioSDKConfiguration @JvmOverloads constructor(
    val userIdentifier: String,
    val enableAutoReconnect: Boolean = true,
    val reconnectPolicy: SeltaRioReconnectPolicy = SeltaRioReconnectPolicy.DEFAULT,
    val identityProvider: SeltaRioIdentityProvider? = null,
    val enableLiveAudio: Boolean = false
) {
    /**
     * Defaults to true and is written only by the secondary constructor, so it cannot change after
     * construction.
     */
    private var fileTransferAutoRetry: Boolean = true

    val enableFileTransferAutoRetry: Boolean
        get() = fileTransferAutoRetry

    constructor(
        userIdentifier: String,
        enableAutoReconnect: Boolean = true,
        reconnectPolicy: SeltaRioReconnectPolicy = SeltaRioReconnectPolicy.DEFAULT,
        identityProvider: SeltaRioIdentityProvider? = null,
        enableLiveAudio: Boolean = false,
        enableFileTransferAutoRetry: Boolean
    ) : this(userIdentifier, enableAutoReconnect, reconnectPolicy, identityProvider, enableLiveAudio) {
        fileTransferAutoRetry = enableFileTransferAutoRetry
    }
}
