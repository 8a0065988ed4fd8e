package cn.seltario.sdk

/**
 * SeltaRioFirmwareUpdate holds implementations only weakly; keep a strong reference elsewhere.
 */
interface SeltaRioFirmwareUpdateDelegate {
    fun didUpdate(updater: SeltaRioFirmwareUpdate, progress: SeltaRioFirmwareProgress)
}
