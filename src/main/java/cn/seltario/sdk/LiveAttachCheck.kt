/*
 * Cancels live feature id on the engine queue, but only while the epoch and liveID still match and
 * an engine exists.
 */
package cn.seltario.sdk

import java.util.UUID

internal class LiveAttachCheck(
    private val generation: UUID,
    private val sdk: SeltaRioSDK,
    private val id: UUID,
) : () -> Unit {
    override fun invoke() {
        if (generation != sdk.epoch) {
            return
        }
        if (sdk.liveID != id) {
            return
        }
        val engine = sdk.engine ?: return
        engine.queue.execute {
            engine.features.cancel(id)
        }
    }
}
