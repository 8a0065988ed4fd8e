/*
 * Asks engine.features to cancel the feature work keyed by id whenever this function object is
 * invoked.
 */
package cn.seltario.sdk

import cn.seltario.sdk.internal.ConnectionEngine
import java.util.UUID

internal class CancelFeatureTask(
    private val engine: ConnectionEngine,
    private val id: UUID
) : () -> Unit {
    override fun invoke() {
        engine.features.cancel(id)
    }
}
