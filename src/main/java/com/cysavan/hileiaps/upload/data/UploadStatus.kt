/*
 * Upload task states, each with an integer code; INVALID uses -1.
 */
package com.cysavan.hileiaps.upload.data

/**
 *
 * 任务状态
 */
enum class UploadStatus(val value:Int) {
    DELETE(6),
    STOP(5),
    FINISHED(4),
    UPLOAD_FILE_SUCCESS(3),
    ERROR(2),
    CANCELED(1),
    UPLOADING(0),
    INVALID(-1),
}
