/*
 * Wraps the record and mark DAOs from RecordDatabase in helpers that change fields on a
 * RecordEntity in memory and then write the whole entity back through recordDao.updateRecord.
 * endRecord only sets fields, so its end time and duration reach the database only with a later
 * write such as saveRecordFile. Marks are kept per record id and removed with their record in
 * deleteByRecordId. Stopping or deleting an upload is handed to RecordUploadService.
 */
package com.cysavan.hileiaps.database.utils

import com.cysavan.hileiaps.database.MarkDao
import com.cysavan.hileiaps.database.RecordDao
import com.cysavan.hileiaps.database.RecordDatabase
import com.cysavan.hileiaps.database.entity.MarkEntity
import com.cysavan.hileiaps.database.entity.RecordEntity
import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.service.RecordUploadService
import com.cysavan.hileiaps.utils.DebugUtils
import com.cysavan.publiclib.utils.FileUtils
import com.cysavan.publiclib.utils.LeiaBoxUtils
import com.cysavan.publiclib.utils.TimeUtils
import java.io.File

object RecordDataUtils {

    /**
     * Both DAOs are looked up once, when the object is first used, so LeiaBoxUtils.getContext()
     * must already give a usable context by then.
     */
    private val recordDao: RecordDao =
        RecordDatabase.getDatabase(LeiaBoxUtils.getContext()).recordDao()
    private val markDao: MarkDao = RecordDatabase.getDatabase(LeiaBoxUtils.getContext()).markDao()

    /**
     * 创建新的记录，返回记录id
     */
    suspend fun createNewRecord(record: RecordEntity): Long = recordDao.insert(record)

    fun updateRecordTitle(record: RecordEntity?, title: String) {
        // A null record is skipped without any database write; the other nullable helpers do the
        // same.
        record ?: return
        record.title = title
        DebugUtils.logI("updateRecordTitle:${record.id}")
        recordDao.updateRecord(record)
    }

    fun updateMarkCount(record: RecordEntity?, count: Int) {
        record ?: return
        record.markCount = count
        recordDao.updateRecord(record)
    }

    fun updateRecordStatus(record: RecordEntity?, status: Int) {
        record ?: return
        record.uploadStatus = status
        recordDao.updateRecord(record)
    }

    fun updateTargetId(record: RecordEntity, targetId: String, videoUrl: String) {
        record.targetId = targetId
        record.videoUri = videoUrl
        recordDao.updateRecord(record)
    }

    fun updateUploadBytes(record: RecordEntity?, uploadBytes: Long) {
        record ?: return
        record.uploadedBytes = uploadBytes
        // Each progress write also stamps uploadTime with the current wall-clock milliseconds.
        record.uploadTime = System.currentTimeMillis()
        recordDao.updateRecord(record)
    }

    fun deleteByRecordId(recordId: Long) {
        // Marks are removed first, so they go even if no record row exists for this id; the video
        // file is deleted before the row.
        markDao.deleteAll(recordId)
        val record = recordDao.queryByRecordId(recordId)
        record?.let {
            FileUtils.deleteFile(it.localVideoFilePath)
            recordDao.delete(it)
        }
    }

    /**
     * Nothing is saved here; the same instance is returned. endTimeLong comes from the clock,
     * while duration stores the caller's recordTime unchanged.
     */
    fun endRecord(record: RecordEntity?, recordTime: Long): RecordEntity? {
        record ?: return null
        val time = System.currentTimeMillis()
        record.endTimeLong = time
        record.endTime = TimeUtils.milliseconds2String(time)
        record.duration = recordTime
        return record
    }

    fun saveRecordFile(record: RecordEntity?, localVideoPath: String): Long {
        // Returns -1 for a null record; otherwise it returns the record's existing id.
        record ?: return -1
        record.localVideoFilePath = localVideoPath
        DebugUtils.logI("saveRecordFile:${localVideoPath}")
        record.fileMd5String = FileUtils.getFileMD5String(File(localVideoPath))
        record.totalBytes = File(localVideoPath).length()
        // Progress is reset to 0 so it counts again against the new totalBytes.
        record.uploadedBytes = 0
        recordDao.updateRecord(record)
        return record.id
    }

    fun getRecordById(id: Long): RecordEntity? = recordDao.queryByRecordId(id)


    fun getLastRecord(): RecordEntity? = recordDao.getLastRecord()

    suspend fun resumeUploadStatus() {
        recordDao.resumeUploadStatus()
    }

    suspend fun resumeAllStatus() {
        recordDao.resumeAllStatus()
    }

    /**
     * Only records matching MiriRenPS.getCurrentNo() are returned.
     */
    suspend fun getUploadList(): List<RecordEntity> =
        recordDao.getUploadList(MiriRenPS.getCurrentNo())

    suspend fun insertMark(mark: MarkEntity) {
        markDao.insert(mark)
    }

    fun queryMarkListByRecordId(recordId: Long): List<MarkEntity> =
        markDao.queryMarkListByRecordId(recordId)

    /**
     * Upload ids are passed as String here, while the database helpers take Long ids.
     */
    fun stopUpload(recordId: String) {
        RecordUploadService.stopUpload(recordId)
    }

    fun deleteUpload(recordId: String) {
        RecordUploadService.deleteUpload(recordId)
    }


}
