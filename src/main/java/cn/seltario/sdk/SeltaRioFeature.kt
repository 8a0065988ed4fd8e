/*
 * Base class that gives features the SDK reference and two helpers that pass actions to
 * sdk.perform and adapt its value-and-error callback.
 */
package cn.seltario.sdk

/** Base for features that route their actions through the SDK. */
open class SeltaRioFeature {
    protected val sdk: SeltaRioSDK

    internal constructor(sdk: SeltaRioSDK) { this.sdk = sdk }

    /**
     * The completion is cast to accept Any?, so the value the SDK returns must really be a T.
     */
    internal fun <T> perform(action: FeatureAction, completion: SeltaRioCompletion<T>) =
        sdk.perform(action) { value, error ->
            @Suppress("UNCHECKED_CAST")
            (completion as SeltaRioCompletion<Any?>).complete(value, error)
        }

    internal fun control(action: FeatureAction, completion: SeltaRioControlCompletion) =
        sdk.perform(action) { _, error -> completion.complete(error) }
}
