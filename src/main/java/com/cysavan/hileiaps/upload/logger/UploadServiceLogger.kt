package com.cysavan.hileiaps.upload.logger

import android.util.Log

/** The upload service's log, one line per upload id. */
object UploadServiceLogger {
    private const val TAG = "UploadService"

    @JvmStatic
    fun debug(component: String, uploadId: String, message: () -> String) {
        Log.d(TAG, "$component($uploadId): ${message()}")
    }

    @JvmStatic
    fun info(component: String, uploadId: String, message: () -> String) {
        Log.i(TAG, "$component($uploadId): ${message()}")
    }

    @JvmStatic
    fun error(component: String, uploadId: String, message: () -> String) {
        Log.e(TAG, "$component($uploadId): ${message()}")
    }
}
