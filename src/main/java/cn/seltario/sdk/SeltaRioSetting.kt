/*
 * Known setting identifiers; opcode adds 100 to each value, so BATTERY (3) is looked up as key 103
 * in snapshot maps.
 */
package cn.seltario.sdk

/** Common known setting/status identifiers. */
enum class SeltaRioSetting(val value: Int) {
    RECORDING(0),
    CALL_MICROPHONE(1),
    HARDWARE(2),
    BATTERY(3),
    CHARGING(4),
    MICROPHONE_GAIN(5),
    VIBRATION_GAIN(6),
    BITRATE(7),
    QUALITY(8),
    LIVE_STREAMING(9),
    DEVICE_LOG(10),
    ACTIVATION(12),
    STORAGE(13),
    AUTO_POWER_OFF(14),
    WIFI_VERSION(15),
    USB_CONNECTED(16),
    ;

    internal val opcode: Int get() = 100 + value
}
