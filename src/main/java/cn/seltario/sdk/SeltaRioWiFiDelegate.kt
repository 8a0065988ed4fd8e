package cn.seltario.sdk

interface SeltaRioWiFiDelegate {
    /**
     * SeltaRioWiFi keeps only a weak reference, so callers must keep the delegate alive.
     */
    fun didUpdate(wifi: SeltaRioWiFi, snapshot: SeltaRioWiFiSnapshot)
}
