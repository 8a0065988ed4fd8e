/*
 * Defines, as a sealed hierarchy, every event the connection engine can report, so a `when` over
 * EngineEvent can cover all cases. Most variants wrap one public SDK value; ScanFinished carries
 * none, and Ended carries only a retry flag.
 */
package cn.seltario.sdk.internal

import cn.seltario.sdk.SeltaRioBluetoothState
import cn.seltario.sdk.SeltaRioConnectionStage
import cn.seltario.sdk.SeltaRioConnectionState
import cn.seltario.sdk.SeltaRioDevice
import cn.seltario.sdk.SeltaRioDiscoveredDevice
import cn.seltario.sdk.SeltaRioError

internal sealed class EngineEvent {
    data class Stage(val stage: SeltaRioConnectionStage) : EngineEvent()
    data class State(val state: SeltaRioConnectionState) : EngineEvent()
    data class Bluetooth(val state: SeltaRioBluetoothState) : EngineEvent()
    data class Discoveries(val devices: List<SeltaRioDiscoveredDevice>) : EngineEvent()
    object ScanFinished : EngineEvent()
    data class Snapshot(val device: SeltaRioDevice) : EngineEvent()
    /**
     * Nests a FeatureEvent inside the engine's own event type.
     */
    data class Feature(val event: FeatureEvent) : EngineEvent()
    data class Error(val error: SeltaRioError) : EngineEvent()
    data class Ended(val retryable: Boolean) : EngineEvent()
}
