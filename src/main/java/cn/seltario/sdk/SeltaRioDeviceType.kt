/*
 * Device types; WAVE_NOTE, with value 0, is the only entry.
 */
package cn.seltario.sdk

enum class SeltaRioDeviceType(val value: Int) { WAVE_NOTE(0) }
