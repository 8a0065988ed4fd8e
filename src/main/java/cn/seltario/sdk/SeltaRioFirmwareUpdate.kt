/*
 * Starts a firmware update from a local file by passing an Ota action with the chosen transfer
 * mode to the inherited control helper. A weakly held delegate can be set for progress.
 */
package cn.seltario.sdk

import java.io.File
import java.lang.ref.WeakReference

class SeltaRioFirmwareUpdate internal constructor(
    sdk: SeltaRioSDK,
) : SeltaRioFeature(sdk) {

    private var delegateReference: WeakReference<SeltaRioFirmwareUpdateDelegate>? = null

    var delegate: SeltaRioFirmwareUpdateDelegate?
        get() = delegateReference?.get()
        set(value) { sdk.requireMain(); delegateReference = value?.let { WeakReference(it) } }

    @JvmOverloads
    fun start(
        file: File,
        mode: SeltaRioFirmwareTransferMode = SeltaRioFirmwareTransferMode.DEVICE_REQUESTED,
        completion: SeltaRioControlCompletion,
    ) = control(FeatureAction.Ota(file, mode), completion)
}
