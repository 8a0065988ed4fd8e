/*
 * Implements UploadTaskObserver by turning each task event into a BroadcastData intent sent
 * through the given Context. BaseRequestObserver receives these broadcasts and maps them back to
 * delegate calls. The progress, success, completed and error events are broadcast, while start
 * sends nothing.
 */
package com.cysavan.hileiaps.upload.observer

import android.content.Context
import com.cysavan.hileiaps.upload.UploadTaskObserver
import com.cysavan.hileiaps.upload.data.BroadcastData
import com.cysavan.hileiaps.upload.data.BroadcastDataStatus
import com.cysavan.hileiaps.upload.data.UploadInfo

/**
 * An implementation of [UploadTaskObserver] that sends task events as Android broadcasts.
 *
 * @property context Context
 * @constructor
 */
class BroadcastEmitter(private val context: Context) : UploadTaskObserver {

    private fun send(data: BroadcastData) {
        this.context.sendBroadcast(data.toIntent())
    }

    /**
     * No broadcast is sent here, so receivers never learn of a task's start.
     */
    override fun onStart(info: UploadInfo) { }

    override fun onProgress(info: UploadInfo) {
        this.send(BroadcastData(
            BroadcastDataStatus.InProgress, info
        ))
    }

    override fun onSuccess(info: UploadInfo) {
        this.send(BroadcastData(
            BroadcastDataStatus.Success, info
        ))
    }

    override fun onCompleted(info: UploadInfo) {
        this.send(BroadcastData(
            BroadcastDataStatus.Completed, info
        ))
    }

    /**
     * Passes the exception along, which BaseRequestObserver requires for Error broadcasts.
     */
    override fun onError(info: UploadInfo, exception: Throwable) {
        this.send(BroadcastData(
            BroadcastDataStatus.Error, info, exception
        ))
    }
}
