package cn.seltario.sdk

/**
 * Contract for ownership binding of devices to users.
 */
interface SeltaRioIdentityProvider {

    /**
     * Resolves the key pair of [userIdentifier].
     */
    fun fetchUserKeyPair(
        userIdentifier: String,
        completion: SeltaRioCompletion<SeltaRioUserKeyPair>,
    )

    /**
     * Resolves signature material for the device [serialNumber].
     */
    fun fetchDeviceSignature(
        serialNumber: String,
        userIdentifier: String,
        completion: SeltaRioCompletion<SeltaRioDeviceSignature>,
    )

    /**
     * Binds [serialNumber] to [userIdentifier].
     */
    fun bind(
        serialNumber: String,
        userIdentifier: String,
        completion: SeltaRioControlCompletion,
    )

    /**
     * Checks whether [userIdentifier] currently owns [serialNumber].
     */
    fun checkOwnership(
        serialNumber: String,
        userIdentifier: String,
        completion: SeltaRioCompletion<SeltaRioOwnership>,
    )

    /**
     * Unbinds [serialNumber] from [userIdentifier].
     */
    fun unbind(
        serialNumber: String,
        userIdentifier: String,
        completion: SeltaRioControlCompletion,
    )
}
