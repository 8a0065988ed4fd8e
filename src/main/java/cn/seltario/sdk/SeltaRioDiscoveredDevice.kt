package cn.seltario.sdk

import java.util.UUID

/** Serial number and Bluetooth identifier for one discovery result. */
class SeltaRioDiscoveredDevice internal constructor(
    val serialNumber: String,
    val bluetoothIdentifier: String,
    val name: String?,
    val rssi: Int,
    val lastSeenMillis: Long = System.currentTimeMillis(),
    internal val scanID: UUID,
) {
    /**
     * The same for every discovery result; it is not read from scan data.
     */
    val deviceType: SeltaRioDeviceType = SeltaRioDeviceType.WAVE_NOTE
}
