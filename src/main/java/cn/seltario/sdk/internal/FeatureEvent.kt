/*
 * Defines a sealed set of events: a completion keyed by a UUID, snapshot and progress updates,
 * warnings, audio chunks paired with a callback, and reconnect control signals. Because the class
 * is sealed, an exhaustive when over it covers every case.
 */
package cn.seltario.sdk.internal

import cn.seltario.sdk.SeltaRioAudioChunk
import cn.seltario.sdk.SeltaRioError
import cn.seltario.sdk.SeltaRioFirmwareProgress
import cn.seltario.sdk.SeltaRioRecordingSnapshot
import cn.seltario.sdk.SeltaRioSettingsSnapshot
import cn.seltario.sdk.SeltaRioTransferProgress
import cn.seltario.sdk.SeltaRioWiFiSnapshot
import java.util.UUID

internal sealed class FeatureEvent {
    /**
     * value is typed Any?, so a receiver must cast it itself; value and error both default to
     * null.
     */
    data class Complete(
        val id: UUID,
        val value: Any? = null,
        val error: SeltaRioError? = null,
    ) : FeatureEvent()

    data class Settings(val snapshot: SeltaRioSettingsSnapshot) : FeatureEvent()
    data class Recording(val snapshot: SeltaRioRecordingSnapshot) : FeatureEvent()
    data class Files(val progress: SeltaRioTransferProgress) : FeatureEvent()
    data class Live(val progress: SeltaRioTransferProgress) : FeatureEvent()
    /**
     * consumed is a function property, so data-class equality compares it by identity, and two
     * Audio events with equal chunks are unequal unless they share the same lambda instance.
     */
    data class Audio(val chunk: SeltaRioAudioChunk, val consumed: () -> Unit) : FeatureEvent()
    data class Warning(val error: SeltaRioError) : FeatureEvent()
    data class Wifi(val snapshot: SeltaRioWiFiSnapshot) : FeatureEvent()
    data class Firmware(val progress: SeltaRioFirmwareProgress) : FeatureEvent()
    data class SuspendReconnect(val suspended: Boolean) : FeatureEvent()
    /**
     * Reconnect carries no payload and is a single object, so every use refers to the same
     * instance.
     */
    object Reconnect : FeatureEvent()
}
