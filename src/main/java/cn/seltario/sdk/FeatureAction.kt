/*
 * Lists every request this package can run against a device as a closed set, with one subclass per
 * kind of operation holding only the parameters it needs. Parameterless requests are singleton
 * objects and the rest are data classes, so they compare by value. Because the class is sealed, a
 * `when` over it can be checked for exhaustiveness.
 */
package cn.seltario.sdk

import cn.seltario.sdk.internal.AudioStorage
import java.io.File
import org.json.JSONObject

internal sealed class FeatureAction {
    object WiFiOpen : FeatureAction()
    object WiFiClose : FeatureAction()
    data class Query(val setting: SeltaRioSetting) : FeatureAction()
    /**
     * readback is nullable, so a Set request may carry no readback value.
     */
    data class Set(val opcode: Int, val fields: JSONObject, val readback: Int?) : FeatureAction()
    data class Record(val opcode: Int) : FeatureAction()
    data class FileCount(val mode: SeltaRioRecordMode) : FeatureAction()
    data class FilePage(val mode: SeltaRioRecordMode, val index: Int) : FeatureAction()
    data class FileList(val mode: SeltaRioRecordMode) : FeatureAction()
    data class Delete(val file: SeltaRioFile) : FeatureAction()
    /**
     * Download writes to a caller-given File, whereas ManagedDownload passes an AudioStorage; both
     * leave deleteSource false unless it is set.
     */
    data class Download(
        val file: SeltaRioFile,
        val destination: File,
        val transport: SeltaRioTransferTransport,
        val resume: Boolean,
        val deleteSource: Boolean = false,
    ) : FeatureAction()
    data class ManagedDownload(
        val file: SeltaRioFile,
        val storage: AudioStorage,
        val transport: SeltaRioTransferTransport,
        val resume: Boolean,
        val deleteSource: Boolean = false,
    ) : FeatureAction()
    /**
     * file is nullable, so a live start may name no file.
     */
    data class LiveStart(val file: File?) : FeatureAction()
    object LiveStop : FeatureAction()
    data class Ota(val file: File, val mode: SeltaRioFirmwareTransferMode) : FeatureAction()
    data class Maintenance(val opcode: Int) : FeatureAction()
}
