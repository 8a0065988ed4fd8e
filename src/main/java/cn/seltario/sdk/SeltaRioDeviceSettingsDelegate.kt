package cn.seltario.sdk

/** Receives each settings snapshot. */
interface SeltaRioDeviceSettingsDelegate {
    /**
     * The settings object is passed along, so one delegate can serve several instances.
     */
    fun didUpdate(settings: SeltaRioDeviceSettings, snapshot: SeltaRioSettingsSnapshot)
}
