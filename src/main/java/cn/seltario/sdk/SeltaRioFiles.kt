/*
 * Exposes the device file feature: counting, paging and listing recordings per record mode,
 * deleting them, and downloading them either to a chosen file or into the SDK's configured audio
 * storage. Each device request becomes a FeatureAction passed to the inherited perform helper, or
 * to control for delete, which reports through a control completion. The download and
 * downloadToStorage overloads fill in defaults and funnel into one full-argument version each.
 * Local audio lookup and deletion are forwarded straight to the SDK.
 */
package cn.seltario.sdk

import java.lang.ref.WeakReference
import java.util.UUID

class SeltaRioFiles internal constructor(
    sdk: SeltaRioSDK,
) : SeltaRioFeature(sdk) {

    /**
     * Held weakly so this feature never keeps the delegate alive; once it is collected, delegate
     * reads as null.
     */
    private var delegateReference: WeakReference<SeltaRioFilesDelegate>? = null

    /**
     * The setter calls sdk.requireMain before storing, and assigning null drops the reference.
     */
    var delegate: SeltaRioFilesDelegate?
        get() = delegateReference?.get()
        set(value) { sdk.requireMain(); delegateReference = value?.let { WeakReference(it) } }

    fun count(mode: SeltaRioRecordMode, completion: SeltaRioCompletion<Int>) {
        perform(FeatureAction.FileCount(mode), completion)
    }

    /**
     * index is passed through unchanged inside FilePage; its range is not checked here.
     */
    fun page(mode: SeltaRioRecordMode, index: Int, completion: SeltaRioCompletion<List<SeltaRioFile>>) {
        perform(FeatureAction.FilePage(mode, index), completion)
    }

    fun list(
        mode: SeltaRioRecordMode,
        completion: SeltaRioCompletion<List<SeltaRioFile>>,
    ) = perform(FeatureAction.FileList(mode), completion)

    fun delete(file: SeltaRioFile, completion: SeltaRioControlCompletion) {
        control(FeatureAction.Delete(file), completion)
    }

    @JvmOverloads
    fun download(
        file: SeltaRioFile,
        destination: java.io.File,
        transport: SeltaRioTransferTransport = SeltaRioTransferTransport.BLUETOOTH,
        resume: Boolean = false,
        completion: SeltaRioCompletion<java.io.File>,
    ) = download(file, destination, transport, resume, false, completion)

    fun download(
        file: SeltaRioFile,
        destination: java.io.File,
        transport: SeltaRioTransferTransport = SeltaRioTransferTransport.BLUETOOTH,
        resume: Boolean = false,
        deleteSource: Boolean,
        completion: SeltaRioCompletion<java.io.File>,
    ) = perform(FeatureAction.Download(file, destination, transport, resume, deleteSource), completion)

    /**
     * Each convenience overload in this chain fills BLUETOOTH, resume false and deleteSource false
     * as needed, ending at the full version below.
     */
    fun downloadToStorage(
        file: SeltaRioFile,
        completion: SeltaRioCompletion<cn.seltario.sdk.SeltaRioLocalAudio>,
    ) = downloadToStorage(file, SeltaRioTransferTransport.BLUETOOTH, false, completion)

    fun downloadToStorage(
        file: SeltaRioFile,
        transport: SeltaRioTransferTransport,
        completion: SeltaRioCompletion<cn.seltario.sdk.SeltaRioLocalAudio>,
    ) = downloadToStorage(file, transport, false, completion)

    fun downloadToStorage(
        file: SeltaRioFile,
        transport: SeltaRioTransferTransport = SeltaRioTransferTransport.BLUETOOTH,
        resume: Boolean = false,
        completion: SeltaRioCompletion<cn.seltario.sdk.SeltaRioLocalAudio>,
    ) = downloadToStorage(file, transport, resume, false, completion)

    fun downloadToStorage(
        file: SeltaRioFile,
        transport: SeltaRioTransferTransport = SeltaRioTransferTransport.BLUETOOTH,
        resume: Boolean = false,
        deleteSource: Boolean,
        completion: SeltaRioCompletion<cn.seltario.sdk.SeltaRioLocalAudio>,
    ): SeltaRioOperation {
        // audioStorage is read once into a local so the null check and the ManagedDownload action
        // use the same value.
        sdk.requireMain()
        val storage = sdk.audioStorage
        if (storage == null) {
            // Without configured audio storage, fail at once and hand back a no-op operation.
            completion.complete(null, SeltaRioError(SeltaRioErrorCode.INVALID_CONFIGURATION, "audioStorage"))
            return SeltaRioOperation(UUID.randomUUID()) {}
        }
        return perform(
            FeatureAction.ManagedDownload(file, storage, transport, resume, deleteSource),
            completion,
        )
    }

    /**
     * Both local-audio calls forward to the SDK directly, with no requireMain call in this class.
     */
    fun findLocalAudio(
        serialNumber: String,
        mode: SeltaRioRecordMode,
        fileName: String,
        completion: SeltaRioCompletion<cn.seltario.sdk.SeltaRioLocalAudio?>,
    ) {
        sdk.findLocalAudio(serialNumber, mode, fileName, completion)
    }

    fun deleteLocalAudio(
        serialNumber: String,
        mode: SeltaRioRecordMode,
        fileName: String,
        completion: SeltaRioControlCompletion,
    ) {
        sdk.deleteLocalAudio(serialNumber, mode, fileName, completion)
    }
}
