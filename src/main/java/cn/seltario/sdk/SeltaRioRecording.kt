/*
 * Reads and drives the recorder through the inherited perform and control calls. refresh delivers
 * a SeltaRioRecordingSnapshot, while start, stop, pause and resume report only an error. Any
 * caller can read snapshot, but it can only be assigned within the module, and it starts with all
 * defaults, so its state is UNKNOWN. The delegate setter requires the main thread.
 */
package cn.seltario.sdk

import java.lang.ref.WeakReference

class SeltaRioRecording internal constructor(sdk: SeltaRioSDK) : SeltaRioFeature(sdk) {
    /**
     * Weak, so a delegate whose owner is gone reads back as null.
     */
    private var delegateReference: WeakReference<SeltaRioRecordingDelegate>? = null
    var snapshot: SeltaRioRecordingSnapshot = SeltaRioRecordingSnapshot()
        internal set

    var delegate: SeltaRioRecordingDelegate?
        get() = delegateReference?.get()
        set(value) {
            sdk.requireMain()
            delegateReference = value?.let(::WeakReference)
        }

    fun refresh(completion: SeltaRioCompletion<SeltaRioRecordingSnapshot>) =
        perform(FeatureAction.Record(100), completion)

    fun start(completion: SeltaRioControlCompletion) =
        control(FeatureAction.Record(200), completion)
    fun stop(completion: SeltaRioControlCompletion) =
        control(FeatureAction.Record(201), completion)
    fun pause(completion: SeltaRioControlCompletion) =
        control(FeatureAction.Record(202), completion)
    fun resume(completion: SeltaRioControlCompletion) =
        control(FeatureAction.Record(203), completion)
}
