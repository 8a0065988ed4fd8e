/*
 * Starts and stops fast Wi-Fi transfer and exposes the latest Wi-Fi snapshot. Both start and stop
 * pass a WiFiOpen or WiFiClose action, with the caller's completion, to the inherited control. The
 * delegate is held through a WeakReference, and setting it first calls sdk.requireMain.
 */
package cn.seltario.sdk

import java.lang.ref.WeakReference

class SeltaRioWiFi internal constructor(sdk: SeltaRioSDK) : SeltaRioFeature(sdk) {
    private var delegateReference: WeakReference<SeltaRioWiFiDelegate>? = null

    var delegate: SeltaRioWiFiDelegate?
        get() = delegateReference?.get()
        set(value) {
            sdk.requireMain()
            delegateReference = value?.let(::WeakReference)
        }

    /**
     * Replaced only from inside the SDK; starts OFF with no details.
     */
    var snapshot: SeltaRioWiFiSnapshot = SeltaRioWiFiSnapshot()
        internal set

    fun startFastTransfer(completion: SeltaRioControlCompletion) = control(FeatureAction.WiFiOpen, completion)

    fun stopFastTransfer(completion: SeltaRioControlCompletion) {
        control(FeatureAction.WiFiClose, completion)
    }
}
