/*
 * Decides whether an engine event reaches sdk.handle. Events from another epoch are dropped.
 * Current ones pass if they are Bluetooth events, belong to the current engine operation, or are
 * feature completions whose id is in sdk.completions.
 */
package cn.seltario.sdk

import cn.seltario.sdk.internal.EngineEvent
import cn.seltario.sdk.internal.FeatureEvent
import java.util.UUID

internal class ConfigureEventHandler(
    private val sdk: SeltaRioSDK,
    private val generation: UUID,
    private val event: EngineEvent,
    private val operation: UUID,
) : () -> Unit {
    override fun invoke() {
        // Here and at the end, an audio event that is not handled still gets its consumed callback
        // invoked.
        if (sdk.epoch != generation) {
            (event as? EngineEvent.Feature)?.event
                ?.let { it as? FeatureEvent.Audio }
                ?.consumed
                ?.invoke()
            return
        }
        if (
            event is EngineEvent.Bluetooth ||
            operation == sdk.engineOperationID ||
            (
                (event as? EngineEvent.Feature)?.event
                    ?.let { it as? FeatureEvent.Complete }
                    ?.id
                    ?.let(sdk.completions::containsKey) == true
                )
        ) {
            sdk.handle(event)
            return
        }
        (event as? EngineEvent.Feature)?.event
            ?.let { it as? FeatureEvent.Audio }
            ?.consumed
            ?.invoke()
    }
}
