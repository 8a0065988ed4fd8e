package com.cysavan.hileiaps.upload

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.cysavan.hileiaps.database.entity.RecordEntity
import com.cysavan.hileiaps.service.RecordUploadService
import com.cysavan.hileiaps.upload.observer.BaseRequestObserver
import com.cysavan.hileiaps.upload.observer.RequestObserverDelegate

/** The upload of one record: subscribe follows its events with the delegate and starts it. */
class RetrofitUploadRequest(private val context: Context, private val record: RecordEntity) {
    fun subscribe(context: Context, delegate: RequestObserverDelegate): BaseRequestObserver {
        val uploadId = record.id.toString()
        val observer = BaseRequestObserver(context, delegate) { it.uploadId == uploadId }
        observer.register()
        RecordUploadService.startUpload(this.context, record)
        return observer
    }

    /**
     * Starts the upload for a screen that follows it through the "uploadEvent" events: the task's
     * broadcasts are observed only while the screen lives.
     */
    fun subscribe(context: Context, owner: LifecycleOwner): BaseRequestObserver {
        val observer = subscribe(context, object : RequestObserverDelegate {
            override fun onProgress(context: Context, uploadInfo: com.cysavan.hileiaps.upload.data.UploadInfo) {}
            override fun onSuccess(context: Context, uploadInfo: com.cysavan.hileiaps.upload.data.UploadInfo) {}
            override fun onError(context: Context, uploadInfo: com.cysavan.hileiaps.upload.data.UploadInfo, exception: Throwable) {}
            override fun onCompleted(context: Context, uploadInfo: com.cysavan.hileiaps.upload.data.UploadInfo) {}
        })
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) observer.unregister()
        })
        return observer
    }
}
