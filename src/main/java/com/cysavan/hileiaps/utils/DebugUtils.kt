package com.cysavan.hileiaps.utils

import android.util.Log

/** The SDK's log: logI(message, step) and loge(message, step) under the tag "HiLeiaPS". */
object DebugUtils {
    private const val TAG = "HiLeiaPS"

    @JvmStatic
    @JvmOverloads
    fun logI(message: String?, step: Int = 0) {
        Log.i(TAG, if (step > 0) "[$step] $message" else message.toString())
    }

    @JvmStatic
    @JvmOverloads
    fun loge(message: String?, step: Int = 0) {
        Log.e(TAG, if (step > 0) "[$step] $message" else message.toString())
    }
}
