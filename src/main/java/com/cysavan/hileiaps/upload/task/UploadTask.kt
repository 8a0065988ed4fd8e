/*
 * Runs one resumable, chunked upload of a record's local video file and reports its progress and
 * outcome to observers, the record store and an app event bus. After init, run marks the record as
 * uploading, checks and hashes the file, restores the saved byte offset and notifies onStart.
 * realUpload then reads the file in chunkSize pieces, hands each to the subclass's uploadFrame,
 * and calls endUpload at end of file. frameUpload, uploadFileSuccess, uploadSuccess,
 * onUploadFailure and uploadError are the protected entry points for reporting back. A volatile
 * status and the shouldContinue flag let cancel, stop and delete end the read loop from another
 * thread, and once the status is terminal, later callbacks return early.
 */
package com.cysavan.hileiaps.upload.task

import android.content.Context
import com.cysavan.hileiaps.database.entity.RecordEntity
import com.cysavan.hileiaps.database.utils.RecordDataUtils
import com.cysavan.hileiaps.manager.data.UploadEventEntity
import com.cysavan.hileiaps.upload.UploadTaskObserver
import com.cysavan.hileiaps.upload.UploadTaskParameters
import com.cysavan.hileiaps.upload.data.UploadInfo
import com.cysavan.hileiaps.upload.data.UploadStatus
import com.cysavan.hileiaps.upload.exception.FileNotFoundException
import com.cysavan.hileiaps.upload.exception.UploadError
import com.cysavan.hileiaps.upload.exception.UserCancelledUploadException
import com.cysavan.hileiaps.upload.exception.UserRemoveUploadException
import com.cysavan.hileiaps.upload.exception.UserStoppedUploadException
import com.cysavan.hileiaps.upload.logger.UploadServiceLogger
import com.cysavan.hileiaps.utils.DebugUtils
import com.cysavan.hileiaps.utils.ExtUtils
import com.cysavan.publiclib.event.CysavanEvent
import com.cysavan.publiclib.utils.FileUtils
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean
import okio.ByteString
import okio.ByteString.Companion.toByteString

abstract class UploadTask : Runnable, IUploadTask {
    companion object {
        private val TAG = UploadTask::class.java.simpleName
    }

    /**
     * init must be called before run, since params and context are lateinit and nearly every path
     * reads params.
     */
    lateinit var params: UploadTaskParameters

    protected lateinit var context: Context

    /**
     * Length of the local file, set in resetUploadedBytes; it is zero when the path is null.
     */
    private var totalBytes: Long = 0

    /**
     * Seeded from the record so a restarted task resumes; frameUpload advances it, and realUpload
     * skips this many bytes.
     */
    var uploadedBytes: Long = 0

    /**
     * The read buffer is 1048576 bytes (1 MiB); subclasses may override it, and it is read each
     * time realUpload allocates its buffer.
     */
    protected open var chunkSize: Int = 1048576

    /**
     * Cleared to end the read loop at end of file, on failure and on cancel, stop or delete;
     * realUpload sets it back to true on each entry.
     */
    private val shouldContinue = AtomicBoolean(true)

    private val observers by lazy { ArrayList<UploadTaskObserver>(2) }

    /**
     * Volatile so a status set on another thread is seen by the uploading thread at its next loop
     * check.
     */
    @Volatile
    private var uploadStatus = UploadStatus.INVALID

    /**
     * Never reset, so the whole task gets at most two retries: counts 0 and 1 retry, and count 2
     * reports error code 3.
     */
    private var retryCount = 0

    protected abstract fun endUpload()

    @Throws(IOException::class)
    protected abstract fun uploadFrame(buffer: ByteString)

    @Throws(IOException::class)
    protected abstract fun uploadMarkList()

    /**
     * Called at the end of init, after context, params and observers are set.
     */
    open fun performInitialization() {

    }

    /**
     * Captured when the task object is constructed, not when run starts.
     */
    private val startTime = Date().time

    /**
     * True until onCompleted has been dispatched; onResponseReceived and onError both clear it, so
     * observers see onCompleted at most once.
     */
    private var isComplete = true

    var fileMd5String = ""

    /**
     * Builds a new snapshot from the current counters on every call.
     */
    private fun getUploadInfo(): UploadInfo {
        return UploadInfo(params.uploadId, startTime, uploadedBytes.toInt(), totalBytes.toInt(),
                record = params.record)
    }

    override fun run() {
        upload()
    }

    @Throws(IOException::class)
    fun init(context: Context, taskParams: UploadTaskParameters, vararg taskObservers: UploadTaskObserver) {
        this.context = context
        this.params = taskParams
        taskObservers.forEach { observer -> observers.add(observer) }
        performInitialization()
    }

    /**
     * Sets the status to UPLOADING and stores code 1 on the record before the file is checked.
     */
    private fun upload() {
        UploadServiceLogger.debug(TAG, params.uploadId) { "real start upload" }
        updateStatus(UploadStatus.UPLOADING)
        params.record.uploadStatus = 1
        RecordDataUtils.updateRecordStatus(params.record, 1)
        uploadInit()
    }

    private fun uploadInit() {
        // A blank or null path, or a missing file, ends the task with error code 2 before any
        // hashing.
        if (ExtUtils.isNullString(params.record.localVideoFilePath) || !FileUtils.isFileExists(params.record.localVideoFilePath)) {
            uploadError(2, FileNotFoundException())
            return
        }
        // A task cancelled, stopped or removed before it ran ends here without notifying anyone.
        if (isStoppedUploadStatus()) {
            return
        }
        UploadServiceLogger.debug(TAG, params.uploadId) { "uploadInit start" + params.record.uploadStatus + "," + params.record.localVideoFilePath }
        fileMd5String = FileUtils.getFileMD5String(params.record.localVideoFilePath?.let { File(it) })
        resetUploadedBytes()
        startUpload()
    }

    /**
     * Example: if the record holds 2097152 uploaded bytes and the file is 5242880 bytes,
     * realUpload skips 2097152 bytes and sends three 1 MiB chunks.
     */
    private fun resetUploadedBytes() {
        params.record.apply {
            this@UploadTask.uploadedBytes = this.uploadedBytes
            this@UploadTask.totalBytes = localVideoFilePath?.let { File(it).length() } ?: 0L
        }
    }

    /**
     * Nothing in this class calls uploadStart, so the read loop starts only when something invokes
     * it after startUpload. It first posts a code-1 event carrying the resume offset.
     */
    @Throws(IOException::class)
    fun uploadStart() {
        UploadServiceLogger.debug(TAG, params.uploadId) { "enter uploadStart" }
        if (isStoppedUploadStatus()) return
        CysavanEvent.get().post("uploadEvent",
                UploadEventEntity(params.record.id, uploadedBytes, 1))

        realUpload()
    }

    /**
     * 上传失败
     */
    @Throws(IOException::class)
    protected fun onUploadFailure(exception: Exception) {
        // Returns without retrying if the failure follows a cancel, stop, delete, finish or
        // earlier error.
        if (isStoppedUploadStatus()) return
        shouldContinue.set(false)
        UploadServiceLogger.error(TAG, params.uploadId) { "uploadVideo error:" + exception.message }
        if (retryCount < 2) {
            val retryMessage = "retry upload count $retryCount"
            UploadServiceLogger.debug(TAG, params.uploadId) { retryMessage }
            // The retry runs recursively inside the failing loop's catch block and reopens the
            // file at the bytes counted so far. When it returns, shouldContinue is false or the
            // status is terminal, so the outer loop exits.
            retryCount++
            realUpload()
        } else {
            uploadError(3, exception)
        }
    }

    private fun updateStatus(status: UploadStatus) {
        uploadStatus = status
    }

    @Throws(IOException::class)
    protected fun uploadFileSuccess() {
        if (isStoppedUploadStatus()) return
        UploadServiceLogger.debug(TAG, params.uploadId) { "uploadFileSuccess" }
        updateStatus(UploadStatus.UPLOAD_FILE_SUCCESS)
        uploadMarkList()
    }


    /**
     * The percentage goes only to the log; observers get byte counts through the UploadInfo that
     * onProgress builds.
     */
    private fun updateProgress(progress: Int) {
        onProgress()
        UploadServiceLogger.debug(TAG, params.uploadId) { "updateProgress progress:$progress" }
    }

    @Throws(IOException::class)
    private fun realUpload() {
        val buffer = ByteArray(chunkSize)
        // uploadInit has already rejected a null path; use closes the stream when the loop ends or
        // throws.
        FileInputStream(File(params.record.localVideoFilePath!!)).use {
            DebugUtils.logI("skip uploadedBytes:$uploadedBytes", 1)
            it.skip(uploadedBytes)
            shouldContinue.set(true)
            // Both checks run before each read, so a stop that arrives during uploadFrame takes
            // effect only after that chunk returns.
            while (shouldContinue.get() && !isStoppedUploadStatus()) {
                try {
                    val bytesRead = it.read(buffer)
                    DebugUtils.logI("UploadTask bytesRead:$bytesRead", 1)
                    // read returns -1 at end of file, which leads to endUpload. A short final read
                    // is still sent, trimmed to bytesRead bytes.
                    if (bytesRead > 0) {
                        val byteString = buffer.toByteString(0, bytesRead)
                        uploadFrame(byteString)
                    } else {
                        shouldContinue.set(false)
                        endUpload()
                    }
                } catch (e: Exception) {
                    // Any exception from read, uploadFrame or endUpload goes to the retry logic.
                    onUploadFailure(e)
                }
            }
        }
    }

    /**
     * 判断是不是正常中断的状态
     */
    private fun isStoppedUploadStatus(): Boolean {
        // FINISHED, DELETE, CANCELED, STOP and ERROR count as ended. INVALID, UPLOADING and
        // UPLOAD_FILE_SUCCESS do not, so calls made in those states go ahead.
        return uploadStatus == UploadStatus.FINISHED
                || uploadStatus == UploadStatus.DELETE
                || uploadStatus == UploadStatus.CANCELED
                || uploadStatus == UploadStatus.STOP || uploadStatus == UploadStatus.ERROR
    }

    /**
     * This class uses code 2 for a missing file and code 3 when retries run out. The record and
     * the event both take code 3, then observers get onError with the original throwable.
     */
    protected fun uploadError(errorCode: Int, throwable: Throwable) {
        if (isStoppedUploadStatus()) return
        UploadServiceLogger.error(TAG, params.uploadId) { "uploadError paramInt:$errorCode error:${throwable.message}" }
        updateStatus(UploadStatus.ERROR)
        RecordDataUtils.updateRecordStatus(params.record, 3)
        CysavanEvent.get().post("uploadEvent",
                UploadEventEntity(params.record.id, uploadedBytes, 3))
        onError(throwable)
    }

    /**
     * Cancel notifies observers but leaves the record status unchanged and posts no event.
     */
    private fun cancelUpload() {
        UploadServiceLogger.info(TAG, params.uploadId) { "enter cancelUpload" }
        if (isStoppedUploadStatus()) {
            return
        }
        shouldContinue.set(false)
        updateStatus(UploadStatus.CANCELED)
        UploadServiceLogger.debug(TAG, params.uploadId) { "upload cancelled" }
        onResponseReceived(UserCancelledUploadException())
    }


    /**
     * Stop stores code 4 and posts a code-4 event; the saved uploadedBytes stays in the record.
     */
    private fun stopUpload() {
        UploadServiceLogger.info(TAG, params.uploadId) { "enter stopUpload" }
        if (isStoppedUploadStatus()) {
            return
        }
        shouldContinue.set(false)
        updateStatus(UploadStatus.STOP)
        RecordDataUtils.updateRecordStatus(params.record, 4)
        CysavanEvent.get().post("uploadEvent",
                UploadEventEntity(params.record.id, uploadedBytes, 4))
        UploadServiceLogger.debug(TAG, params.uploadId) { "upload onUserStopUpload" }
        onResponseReceived(UserStoppedUploadException())
    }

    /**
     * Like cancel, delete only changes the status and notifies observers.
     */
    private fun removeUpload() {
        UploadServiceLogger.info(TAG, params.uploadId) { "enter removeUpload" }
        if (isStoppedUploadStatus()) {
            return
        }
        shouldContinue.set(false)
        updateStatus(UploadStatus.DELETE)
        UploadServiceLogger.debug(TAG, params.uploadId) { "upload removeUpload" }
        onResponseReceived(UserRemoveUploadException())
    }

    /**
     * Each observer call is wrapped, so one throwing observer does not block the rest; an override
     * that skips super loses the onStart callbacks.
     */
    protected open fun startUpload() {
        observers.forEach {
            try {
                it.onStart(getUploadInfo())
            } catch (exc: Throwable) {
                DebugUtils.loge("error while dispatching event to observer", 1)
            }
        }
    }

    private fun doForEachObserver(action: (UploadTaskObserver) -> Unit) {
        observers.forEach {
            try {
                action(it)
            } catch (exc: Throwable) {
                DebugUtils.loge("error while dispatching event to observer", 1)
            }
        }
    }

    /**
     * The passed exception only picks the branch and the log text; on the error path observers
     * receive a new UploadError instead.
     */
    private fun onResponseReceived(exception: Exception? = null) {
        UploadServiceLogger.debug(TAG, params.uploadId) { "upload ${if (exception == null) "completed" else "error"}" }

        if (exception == null)
            observers.forEach {
                try {
                    it.onSuccess(getUploadInfo())
                } catch (exc: Throwable) {
                    DebugUtils.loge("error while dispatching event to observer", 1)
                }
            }
        else
            observers.forEach {
                try {
                    it.onError(getUploadInfo(), UploadError())
                } catch (exc: Throwable) {
                    DebugUtils.loge("error while dispatching event to observer", 1)
                }
            }

        if (!isComplete) {
            return
        }

        isComplete = false
        observers.forEach {
            try {
                it.onCompleted(getUploadInfo())
            } catch (exc: Throwable) {
                DebugUtils.loge("error while dispatching event to observer", 1)
            }
        }
    }

    /**
     * Unlike onResponseReceived, observers here receive the actual throwable, and onError and
     * onCompleted share one snapshot.
     */
    protected fun onError(exception: Throwable) {
        val uploadInfo = getUploadInfo()

        observers.forEach {
            try {
                it.onError(uploadInfo, exception)
            } catch (exc: Throwable) {
                DebugUtils.loge("error while dispatching event to observer", 1)
            }
        }

        if (!isComplete)
            return

        isComplete = false
        observers.forEach {
            try {
                it.onCompleted(uploadInfo)
            } catch (exc: Throwable) {
                DebugUtils.loge("error while dispatching event to observer", 1)
            }
        }
    }

    private fun onProgress() {
        val uploadInfo = getUploadInfo()

        observers.forEach {
            try {
                it.onProgress(uploadInfo)
            } catch (exc: Throwable) {
                DebugUtils.loge("error while dispatching event to observer", 1)
            }
        }
    }

    /**
     * These delegate to private methods that return early once the status is terminal, so repeated
     * calls do nothing.
     */
    override fun cancel() {
        cancelUpload()
    }

    override fun stop() {
        stopUpload()
    }

    override fun delete() {
        removeUpload()
    }

    /**
     * Example: with totalBytes 10485760 and uploadedBytes reaching 3145728, progress is 314572800
     * / 10485760 = 30; a zero totalBytes gives 0 instead of a division by zero. Saving the count
     * here is what lets a later run resume.
     */
    protected fun frameUpload(buffer: ByteString) {
        uploadedBytes += buffer.size
        RecordDataUtils.updateUploadBytes(params.record, uploadedBytes)
        updateProgress(if (totalBytes > 0) (uploadedBytes * 100 / totalBytes).toInt() else 0)

        CysavanEvent.get().post("uploadEvent",
                UploadEventEntity(params.record.id, uploadedBytes, 1))
    }

    /**
     * FINISHED is set first so later failure or stop calls return early. The record's status is
     * then set to code 2 and the record is deleted by the passed record's id, before the event and
     * the observer callbacks.
     */
    protected fun uploadSuccess(record: RecordEntity) {
        if (isStoppedUploadStatus()) return
        DebugUtils.logI("uploadSuccess:${record.id}", 1)
        updateStatus(UploadStatus.FINISHED)
        RecordDataUtils.updateRecordStatus(params.record, 2)
        RecordDataUtils.deleteByRecordId(record.id)
        CysavanEvent.get().post("uploadEvent",
                UploadEventEntity(record.id, uploadedBytes, 2))

        onResponseReceived(null)
    }

    override fun isCanceled(): Boolean = uploadStatus == UploadStatus.CANCELED

    override fun isTaskComplete(): Boolean = uploadStatus == UploadStatus.FINISHED

    /**
     * True only between uploadFileSuccess and the next terminal status.
     */
    override fun isFileComplete(): Boolean = uploadStatus == UploadStatus.UPLOAD_FILE_SUCCESS

    override fun isFailed(): Boolean = uploadStatus == UploadStatus.ERROR

    override fun isUploading(): Boolean = uploadStatus == UploadStatus.UPLOADING
}
