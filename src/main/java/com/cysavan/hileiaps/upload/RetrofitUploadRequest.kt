package com.cysavan.hileiaps.upload

import android.content.Context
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
}
