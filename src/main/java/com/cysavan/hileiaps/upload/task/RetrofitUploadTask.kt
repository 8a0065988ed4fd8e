/*
 * Uploads a recorded video file through Retrofit calls in several stages, each run synchronously
 * on the calling thread. A start request keyed by the file MD5 either begins chunked upload or
 * finishes the file at once when the server says no data is needed. Chunks are then sent as base64
 * at the current uploadedBytes offset, an end request follows, and the record's marks are sent
 * with the record's metadata. All stages read the shared params.record, fileMd5String and
 * uploadedBytes from UploadTask and check connectivity first. Failures go to uploadError with a
 * stage number (2, 4 or 5), or to onUploadFailure for chunks.
 */
package com.cysavan.hileiaps.upload.task

import com.cysavan.hileiaps.database.utils.RecordDataUtils
import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.manager.data.UploadEventEntity
import com.cysavan.hileiaps.net.model.UploadResponse
import com.cysavan.hileiaps.net.model.UploadEnd
import com.cysavan.hileiaps.upload.exception.FileNotFoundException
import com.cysavan.hileiaps.upload.exception.NetworkErrorException
import com.cysavan.hileiaps.upload.exception.RecordUploadException
import com.cysavan.hileiaps.upload.net.apiRecordService
import com.cysavan.hileiaps.utils.DebugUtils
import com.cysavan.publiclib.event.CysavanEvent
import com.cysavan.publiclib.utils.FileUtils
import com.cysavan.publiclib.utils.GsonUtils
import com.cysavan.publiclib.utils.LeiaBoxUtils
import com.cysavan.publiclib.utils.NetworkUtils
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import okio.ByteString
import retrofit2.Response

class RetrofitUploadTask : UploadTask() {
    companion object {
        private val TAG = RetrofitUploadTask::class.java.simpleName
    }

    /**
     * The override sets the chunk size to 5 * 1024 * 1024 = 5,242,880 bytes.
     */
    override var chunkSize: Int = 1024 * 1024 * 5

    override fun startUpload() {
        // The base start logic runs before the connectivity check, so it also runs when the method
        // then fails offline.
        super.startUpload()
        // With no connection, no request is made and stage code 2 is reported.
        if (!NetworkUtils.isConnected(LeiaBoxUtils.getContext().applicationContext)) {
            uploadError(2, NetworkErrorException())
            return
        }
        val entity = params.record
        try {
            DebugUtils.logI("start:" + entity.uploadStatus + "," + entity.localVideoFilePath, 1)
            val fileSize = FileUtils.getFileLength(entity.localVideoFilePath)
            val fileName = FileUtils.getFileName(entity.localVideoFilePath)
            val startResponse: Response<UploadResponse<UploadEnd>> = apiRecordService.startUpload(
                fileMd5String,
                fileSize,
                fileName,
                MiriRenPS.currentNo
            ).execute()
            val createData = startResponse.body()
            // A zero retCode with uploadMark true means the file data must be sent, so chunk
            // upload is started.
            if (createData != null && createData.retCode == 0 && createData.uploadMark == true) {
                // An uploadTime of 0 skips the expiry check, so the stored offset is kept as it
                // is.
                if (entity.uploadTime != 0L) {
                    val uploadEndData = createData.data
                    if (uploadEndData != null) {
                        // Seconds since uploadTime are compared with two thirds of expire. For
                        // example, expire 900 gives 600, so at 700 s elapsed the offset goes back
                        // to 0 both in memory and in the record.
                        val interval =
                            ((System.currentTimeMillis() - entity.uploadTime) / 1000).toInt()
                        // The multiplication comes before the integer division, so small values
                        // keep their precision: expire 100 gives 200 / 3 = 66. Dividing first
                        // would give 100 * 0 = 0.
                        val expire = uploadEndData.expire * 2 / 3
                        DebugUtils.logI("$TAG expire:$expire", 1)
                        if (interval >= expire) {
                            uploadedBytes = 0
                            RecordDataUtils.updateUploadBytes(this.params.record, 0)
                        }
                    }
                }
                // Chunk upload starts whether or not the offset was reset above.
                uploadStart()
            } else if (createData != null && createData.retCode == 0 && createData.uploadMark == false) {
                val uploadEndData = createData.data
                CysavanEvent.get().post(
                    "uploadEvent",
                    UploadEventEntity(this.params.record.id, 0, 2))
                if (uploadEndData != null) {
                    RecordDataUtils.updateTargetId(entity, uploadEndData.id.toString(),uploadEndData.web)
                }
                uploadFileSuccess()
            } else {
                // Every other case lands here, including a null body. The code falls back to -1
                // and the message falls back to an empty string.
                val reason = createData?.retCode ?: -1
                uploadError(
                    2,
                    RecordUploadException(reason, createData?.responseMsg ?: "")
                )
            }
        } catch (e: Exception) {
            // Any exception thrown by the request or by reading the file length or name is
            // reported under stage code 2.
            uploadError(2, e)
        }
    }


    /**
     * Sends one buffer at offset uploadedBytes. On success, the buffer is passed to frameUpload.
     */
    override fun uploadFrame(buffer: ByteString) {
        if (!NetworkUtils.isConnected(LeiaBoxUtils.getContext().applicationContext)) {
            onUploadFailure(NetworkErrorException())
            return
        }
        try {
            DebugUtils.logI("UploadTask upload:" + buffer.size, 1)
            val chunkBase64String = buffer.base64()
            val entity = params.record
            val filePath = entity.localVideoFilePath
            // The record must still have uploadStatus 1 and its file must still exist. If not, the
            // chunk fails with FileNotFoundException and nothing is sent.
            if (entity.uploadStatus != 1 || filePath == null || !File(filePath).exists()) {
                onUploadFailure(FileNotFoundException())
                return
            }
            // The request has five text/plain parts: MD5, offset, length, encoding label and
            // payload. The length is the raw byte count, not the encoded one; a 3-byte buffer
            // sends length 3 and a 4-character base64 payload.
            val uploadResponse = apiRecordService.frameUpload(
                fileMd5String.toRequestBody("text/plain".toMediaTypeOrNull()),
                uploadedBytes.toString().toRequestBody("text/plain".toMediaTypeOrNull()),
                buffer.size.toString().toRequestBody("text/plain".toMediaTypeOrNull()),
                "base64".toRequestBody("text/plain".toMediaTypeOrNull()),
                chunkBase64String.toRequestBody("text/plain".toMediaTypeOrNull())
            ).execute()
            val response = uploadResponse.body()
            DebugUtils.logI("RetrofitUploadTask upload result:$response", 1)
            // Success needs both responseCode 0 and isSuccess. A failure reports retCode instead.
            if (response != null && response.responseCode == 0 && response.isSuccess) {
                frameUpload(buffer)
            } else {
                val code = response?.retCode ?: -1
                onUploadFailure(RecordUploadException(code, response?.responseMsg ?: ""))
            }
        } catch (e: Exception) {
            // Chunk exceptions go to onUploadFailure, not to uploadError with a stage code as the
            // other stages do.
            onUploadFailure(e)
        }
    }

    /**
     * Finishes the upload by MD5. On success the server id and web value are stored and the file
     * is marked successful. Failures are reported under stage code 4.
     */
    override fun endUpload() {
        if (!NetworkUtils.isConnected(LeiaBoxUtils.getContext().applicationContext)) {
            uploadError(4, NetworkErrorException())
            return
        }
        try {
            val entity = params.record
            DebugUtils.logI("UploadTask endUpload:md5:$fileMd5String", 1)
            val filePath = entity.localVideoFilePath
            // This is the same status and file-existence guard as in uploadFrame. It is applied
            // again before the end request.
            if (entity.uploadStatus != 1 || filePath == null || !File(filePath).exists()) {
                uploadError(4, FileNotFoundException())
                return
            }
            val uploadEndResponse = apiRecordService.endUpload(fileMd5String).execute()
            val uploadEndData = uploadEndResponse.body()
            DebugUtils.logI("RetrofitUploadTask endUpload result:$uploadEndData", 1)
            if (uploadEndData != null && uploadEndData.responseCode == 0 && uploadEndData.isSuccess) {
                val data = uploadEndResponse.body()?.data
                DebugUtils.logI("RetrofitUploadTask endUpload result:${data?.id}", 1)
                val data1 = uploadEndResponse.body()?.data
                // The target id is updated only when the response carries data. The file is still
                // marked successful when it does not.
                if (data1 != null) {
                    RecordDataUtils.updateTargetId(entity, data1.id.toString(),data1.web)
                }
                uploadFileSuccess()
            } else {
                val code = uploadEndData?.retCode ?: -1
                uploadError(
                    4,
                    RecordUploadException(code, uploadEndData?.responseMsg ?: "")
                )
            }
        } catch (e: Exception) {
            uploadError(4, e)
        }
    }

    /**
     * Sends the record's stored marks and its metadata as two JSON strings with the SDK token.
     * Success reports uploadSuccess for the record, and failures use stage code 5.
     */
    override fun uploadMarkList() {
        if (!NetworkUtils.isConnected(LeiaBoxUtils.getContext().applicationContext)) {
            uploadError(5, NetworkErrorException())
            return
        }
        DebugUtils.logI("RetrofitUploadTask uploadMarkList", 1)
        val entity = params.record
        // A null mark query returns at once, with neither uploadSuccess nor uploadError called.
        val markList = RecordDataUtils.queryMarkListByRecordId(entity.id) ?: return
        DebugUtils.logI("RetrofitUploadTask uploadMarkList markList:" + markList.size, 1)
        // An empty mark list is still serialised and sent, so the metadata is submitted even when
        // no marks exist.
        val tagString = if (markList.isNotEmpty()) {
            val tagMarkList = mutableListOf<com.cysavan.hileiaps.net.model.MarkEntity>()
            markList.forEach {
                tagMarkList.add(
                    com.cysavan.hileiaps.net.model.MarkEntity(
                        it.id,
                        it.type,
                        it.title,
                        it.description,
                        it.creater,
                        it.createrName,
                        it.clientTime,
                        it.tick.toString(),
                        it.meta,
                        it.token
                    )
                )
            }
            GsonUtils.toJson(tagMarkList)
        } else {
            GsonUtils.toJson(mutableListOf<com.cysavan.hileiaps.net.model.MarkEntity>())
        }
        DebugUtils.logI("RetrofitUploadTask uploadMarkList tagString:$tagString targetId:${entity.targetId}", 1)

        // The record JSON carries the targetId stored by the start or end stage. Its eighth field
        // is always an empty string.
        val targetString =
            GsonUtils.toJson(
                com.cysavan.hileiaps.net.model.RecordEntity(
                    entity.targetId,
                    entity.creater,
                    entity.createrName,
                    entity.startTime,
                    entity.endTime,
                    entity.category,
                    entity.title,
                    "",
                    entity.videoUri
                )
            )
        DebugUtils.logI("RetrofitUploadTask uploadMarkList targetString:$targetString", 1)
        // This call is not wrapped in try/catch. An exception from it leaves this method to its
        // caller instead of reaching uploadError.
        val addTagsResponse = apiRecordService.addTags(
            MiriRenPS.getSDKConfig().token,
            tagString,
            targetString
        ).execute()
        val response = addTagsResponse.body()
        DebugUtils.logI("RetrofitUploadTask uploadMarkList result:$response", 1)
        if (response != null && response.responseCode == 0 && response.isSuccess) {
            uploadSuccess(entity)
        } else {
            val code = response?.retCode ?: -1
            uploadError(
                5,
                RecordUploadException(code, response?.responseMsg ?: "")
            )
        }
    }
}
