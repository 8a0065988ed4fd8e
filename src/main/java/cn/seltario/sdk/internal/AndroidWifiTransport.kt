package cn.seltario.sdk.internal

internal fun validWifiEndpoint(ssid: String, host: String): Boolean {
    val ssidBytes = ssid.toByteArray(Charsets.UTF_8)
    // SSID must be 1–32 UTF-8 bytes, so 32 two-byte characters fail.
    if (ssidBytes.size !in 1..32 || ssid.contains('\u0000')) return false
    if (host.isEmpty() || host.length > 253) return false
    return host.none { it.isWhitespace() || it.isISOControl() || it == '/' }
}
