package com.cysavan.hileiaps.upload

import android.app.Application
import android.content.IntentFilter

/** The upload service's settings: the app it runs in (its broadcasts are named after it) and the debug flag. */
object UploadServiceConfig {
    var namespace: String = "com.cysavan.hileiaps"
        private set
    var isDebug = false
        private set

    @JvmStatic
    fun initialize(context: Application, debug: Boolean) {
        namespace = context.packageName
        isDebug = debug
    }

    val broadcastStatusAction: String
        get() = "$namespace.uploadservice.broadcast.status"

    val broadcastStatusIntentFilter: IntentFilter
        get() = IntentFilter(broadcastStatusAction)
}
