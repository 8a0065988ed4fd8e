/*
 * Starts and stops live audio through the inherited control helper, with a weakly held delegate
 * for progress and audio chunks.
 */
package cn.seltario.sdk

import java.io.File
import java.lang.ref.WeakReference

class SeltaRioLiveAudio internal constructor(
    sdk: SeltaRioSDK,
) : SeltaRioFeature(sdk) {

    private var delegateReference: WeakReference<SeltaRioLiveAudioDelegate>? = null

    var delegate: SeltaRioLiveAudioDelegate?
        get() = delegateReference?.get()
        set(value) { sdk.requireMain(); delegateReference = value?.let { WeakReference(it) } }

    @JvmOverloads
    fun start(file: File? = null, completion: SeltaRioControlCompletion): SeltaRioOperation =
        if (file == null) {
            // Without a file, an active live session is joined when attachActiveLive returns an
            // operation; only on null is a new LiveStart sent. A file always starts a new one.
            sdk.attachActiveLive(completion) ?: control(FeatureAction.LiveStart(null), completion)
        } else {
            control(FeatureAction.LiveStart(file), completion)
        }

    fun stop(completion: SeltaRioControlCompletion) {
        control(FeatureAction.LiveStop, completion)
    }
}
