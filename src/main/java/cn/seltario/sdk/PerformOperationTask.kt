/*
 * Queues a CancelFeatureTask for id on the current engine's queue, but only while owner.epoch
 * equals generation and an engine exists.
 */
package cn.seltario.sdk

import java.util.UUID

internal class PerformOperationTask(
    private val generation: UUID,
    private val owner: SeltaRioSDK,
    private val id: UUID
) : () -> Unit {
    override fun invoke() {
        if (generation == owner.epoch) {
            val currentEngine = owner.engine
            if (currentEngine != null) {
                currentEngine.queue.execute(CancelFeatureTask(currentEngine, id))
            }
        }
    }
}
