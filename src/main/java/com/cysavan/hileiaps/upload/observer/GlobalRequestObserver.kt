package com.cysavan.hileiaps.upload.observer

import android.app.Application
import com.cysavan.hileiaps.upload.data.UploadInfo

/**
 * Allows an app to observe all requests.
 *
 * @property application Application
 * @property delegate RequestObserverDelegate
 * @property shouldAcceptEventsFrom Function1<UploadInfo, Boolean>
 * @constructor
 */
class GlobalRequestObserver @JvmOverloads constructor(
    application: Application,
    delegate: RequestObserverDelegate,
    shouldAcceptEventsFrom: (UploadInfo) -> Boolean = { true }
) : BaseRequestObserver(application, delegate, shouldAcceptEventsFrom) {

    // Registers during construction, so callers must not call register again and should unregister
    // when done.
    init {
        this.register()
    }
}
