/*
 * Immutable device snapshot built from a discovery result plus optional name, firmware, battery,
 * charging and runtime values.
 */
package cn.seltario.sdk

/** Current public device state. */
class SeltaRioDevice internal constructor(
    discovery: SeltaRioDiscoveredDevice,
    name: String? = null,
    firmware: String? = null,
    battery: Int = -1,
    charging: SeltaRioChargingState = SeltaRioChargingState.UNKNOWN,
    runtime: SeltaRioRuntimeStatus = SeltaRioRuntimeStatus.UNKNOWN,
) {
    val serialNumber: String = discovery.serialNumber
    val bluetoothIdentifier: String = discovery.bluetoothIdentifier
    /**
     * Uses the name passed in when given, otherwise the discovery name; both may be null.
     */
    val name: String? = name ?: discovery.name
    val model: String = "SeltaRio"
    val deviceType: SeltaRioDeviceType = SeltaRioDeviceType.WAVE_NOTE
    val audioCodec: SeltaRioAudioCodec = SeltaRioAudioCodec.OPUS
    val firmwareVersion: String? = firmware
    /**
     * Holds -1 when no battery reading was supplied.
     */
    val batteryLevel: Int = battery
    val chargingState: SeltaRioChargingState = charging
    val runtimeStatus: SeltaRioRuntimeStatus = runtime
}
