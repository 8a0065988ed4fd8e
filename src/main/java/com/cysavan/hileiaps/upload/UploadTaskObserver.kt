package com.cysavan.hileiaps.upload

import com.cysavan.hileiaps.upload.data.UploadInfo

/** Follows an UploadTask: start, each uploaded chunk, success or error, then completion. */
interface UploadTaskObserver {
    fun onStart(info: UploadInfo)
    fun onProgress(info: UploadInfo)
    fun onSuccess(info: UploadInfo)
    fun onCompleted(info: UploadInfo)
    fun onError(info: UploadInfo, exception: Throwable)
}
