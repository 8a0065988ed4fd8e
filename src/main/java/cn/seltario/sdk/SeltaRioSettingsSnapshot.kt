/*
 * Turns a raw map keyed by setting opcode into typed, nullable properties, all computed once at
 * construction. Flat settings go through intOrNull. Storage and hardware entries are nested
 * objects read by key through field, which accepts a JSONObject or a Map. A missing or ill-typed
 * value becomes null rather than throwing.
 */
package cn.seltario.sdk

import org.json.JSONObject

class SeltaRioSettingsSnapshot internal constructor(values: Map<Int, Any?> = emptyMap()) {
    val batteryLevel: Int? = values[SeltaRioSetting.BATTERY.opcode].intOrNull()
    val charging: Int? = values[SeltaRioSetting.CHARGING.opcode].intOrNull()
    val microphoneGain: Int? = values[SeltaRioSetting.MICROPHONE_GAIN.opcode].intOrNull()
    val vibrationGain: Int? = values[SeltaRioSetting.VIBRATION_GAIN.opcode].intOrNull()
    val bitrate: Int? = values[SeltaRioSetting.BITRATE.opcode].intOrNull()
    val quality: Int? = values[SeltaRioSetting.QUALITY.opcode].intOrNull()
    val autoPowerOffMinutes: Int? = values[SeltaRioSetting.AUTO_POWER_OFF.opcode].intOrNull()
    val usbConnected: Int? = values[SeltaRioSetting.USB_CONNECTED.opcode].intOrNull()
    val liveStreaming: Int? = values[SeltaRioSetting.LIVE_STREAMING.opcode].intOrNull()
    val deviceLog: Int? = values[SeltaRioSetting.DEVICE_LOG.opcode].intOrNull()
    private val serialLog: Int? = values[111].intOrNull()
    val activated: Int? = values[SeltaRioSetting.ACTIVATION.opcode].intOrNull()
    val callMicrophone: Int? = values[SeltaRioSetting.CALL_MICROPHONE.opcode].intOrNull()
    val storageTotal: Long? = (field(values[SeltaRioSetting.STORAGE.opcode], "total") as? Number)?.toLong()
    val storageUsed: Long? = (field(values[SeltaRioSetting.STORAGE.opcode], "used") as? Number)?.toLong()
    /**
     * Uses device_name when present, otherwise name; a non-string result becomes null.
     */
    val deviceName: String? = (field(values[SeltaRioSetting.HARDWARE.opcode], "device_name")
        ?: field(values[SeltaRioSetting.HARDWARE.opcode], "name")) as? String
    val firmwareVersion: String? = field(values[SeltaRioSetting.HARDWARE.opcode], "version") as? String
    /**
     * An empty string counts as absent.
     */
    val wifiVersion: String? = (values[SeltaRioSetting.WIFI_VERSION.opcode] as? String)?.takeIf(String::isNotEmpty)
    /**
     * Only 0 and 1 are kept; for example, 2 becomes null.
     */
    val usbEnabled: Int? = field(values[SeltaRioSetting.HARDWARE.opcode], "usb_state").intOrNull()
        ?.takeIf { it == 0 || it == 1 }

    /**
     * A Number must be whole and within Int range: 5.0 gives 5, 5.5 gives null, 3e9 gives null. A
     * string such as "42" is parsed.
     */
    private fun Any?.intOrNull(): Int? = when (this) {
        is Number -> toLong().takeIf { it >= Int.MIN_VALUE && it <= Int.MAX_VALUE && toDouble() == it.toDouble() }?.toInt()
        is String -> toIntOrNull()
        else -> null
    }

    /**
     * Anything other than a JSONObject or a Map, including null, yields null.
     */
    private fun field(container: Any?, key: String): Any? = when (container) {
        is JSONObject -> container.opt(key)
        is Map<*, *> -> container[key]
        else -> null
    }
}
