package com.cysavan.hileiaps.upload.observer

import android.content.Context
import com.cysavan.hileiaps.upload.data.UploadInfo

/** What a screen does on the upload events of the requests it observes. */
interface RequestObserverDelegate {
    fun onProgress(context: Context, uploadInfo: UploadInfo)
    fun onSuccess(context: Context, uploadInfo: UploadInfo)
    fun onError(context: Context, uploadInfo: UploadInfo, exception: Throwable)
    fun onCompleted(context: Context, uploadInfo: UploadInfo)
}
