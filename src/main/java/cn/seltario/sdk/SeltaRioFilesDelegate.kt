package cn.seltario.sdk

/**
 * SeltaRioFiles holds implementations only weakly; keep a strong reference elsewhere.
 */
interface SeltaRioFilesDelegate {
    fun didUpdate(files: SeltaRioFiles, progress: SeltaRioTransferProgress)
}
