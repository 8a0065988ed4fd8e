/*
 * Declares the controls and status queries an upload task exposes: stop, cancel, delete and
 * completion, cancel, upload and failure checks.
 */
package com.cysavan.hileiaps.upload.task

interface IUploadTask {
    fun stop()
    fun cancel()
    fun delete()
    fun isFileComplete(): Boolean
    fun isTaskComplete(): Boolean
    fun isCanceled(): Boolean
    fun isUploading(): Boolean
    fun isFailed(): Boolean
}
