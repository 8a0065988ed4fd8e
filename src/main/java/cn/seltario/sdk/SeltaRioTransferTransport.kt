/*
 * Transfer transport choice, Bluetooth or Wi-Fi, with fixed numeric codes.
 */
package cn.seltario.sdk

enum class SeltaRioTransferTransport(val value: Int) { BLUETOOTH(0), WIFI(1) }
