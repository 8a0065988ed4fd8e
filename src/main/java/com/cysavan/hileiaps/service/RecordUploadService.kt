package com.cysavan.hileiaps.service

import android.content.Context
import com.cysavan.hileiaps.database.entity.RecordEntity
import com.cysavan.hileiaps.upload.UploadTaskObserver
import com.cysavan.hileiaps.upload.UploadTaskParameters
import com.cysavan.hileiaps.upload.data.UploadInfo
import com.cysavan.hileiaps.upload.observer.BroadcastEmitter
import com.cysavan.hileiaps.upload.task.RetrofitUploadTask
import com.cysavan.hileiaps.upload.task.UploadTask
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

/**
 * Runs the record uploads, one RetrofitUploadTask per record id on a background thread, each
 * reporting through broadcasts; a running upload can be stopped or deleted by its id.
 */
object RecordUploadService {
    private val executor = Executors.newCachedThreadPool()
    private val tasks = ConcurrentHashMap<String, UploadTask>()

    /** Starts the upload of a record unless one of the same id is running; returns its upload id. */
    fun startUpload(context: Context, record: RecordEntity): String {
        val uploadId = record.id.toString()
        if (tasks[uploadId]?.isUploading() == true) return uploadId
        val task = RetrofitUploadTask()
        task.init(context.applicationContext, UploadTaskParameters(uploadId, record),
            BroadcastEmitter(context.applicationContext), object : UploadTaskObserver {
                override fun onStart(info: UploadInfo) {}
                override fun onProgress(info: UploadInfo) {}
                override fun onSuccess(info: UploadInfo) {}
                override fun onError(info: UploadInfo, exception: Throwable) {}
                override fun onCompleted(info: UploadInfo) { tasks.remove(info.uploadId) }
            })
        tasks[uploadId] = task
        executor.execute(task)
        return uploadId
    }

    fun stopUpload(uploadId: String) {
        tasks[uploadId]?.stop()
    }

    fun deleteUpload(uploadId: String) {
        tasks[uploadId]?.delete()
    }
}
