/*
 * Immutable Wi-Fi status; defaults to OFF with no SSID, address or error.
 */
package cn.seltario.sdk

class SeltaRioWiFiSnapshot internal constructor(
    val state: SeltaRioWiFiState = SeltaRioWiFiState.OFF,
    val ssid: String? = null,
    val address: String? = null,
    val error: SeltaRioError? = null,
)
