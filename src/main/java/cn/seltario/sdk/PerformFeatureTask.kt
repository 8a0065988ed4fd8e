/*
 * Runs action for this id through engine.features when invoked, so it can be queued as a function.
 */
package cn.seltario.sdk

import cn.seltario.sdk.internal.ConnectionEngine
import java.util.UUID

internal class PerformFeatureTask(
    private val engine: ConnectionEngine,
    private val action: FeatureAction,
    private val id: UUID
) : () -> Unit {
    override fun invoke() {
        engine.features.perform(action, id)
    }
}
