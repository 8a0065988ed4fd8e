package com.cysavan.publiclib.utils

import android.os.Handler
import android.os.Looper

/** The main thread's handler. */
object HandlerUtils {
    @JvmStatic
    val handler: Handler by lazy { Handler(Looper.getMainLooper()) }
}
