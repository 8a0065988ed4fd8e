/*
 * Receives the upload status broadcasts that BroadcastEmitter sends and turns each accepted one
 * into a RequestObserverDelegate call. Events pass through a chain of filters in order: a null
 * intent, the wrong action, unreadable data, and then the shouldAcceptEventsFrom predicate. Only
 * events that pass every filter reach the delegate. Events are delivered only between register and
 * unregister, which callers must pair.
 */
package com.cysavan.hileiaps.upload.observer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import com.cysavan.hileiaps.upload.UploadServiceConfig
import com.cysavan.hileiaps.upload.data.BroadcastData
import com.cysavan.hileiaps.upload.data.BroadcastDataStatus
import com.cysavan.hileiaps.upload.data.UploadInfo

/**
 * Base class to observe broadcast events from tasks and send the relevant [RequestObserverDelegate] calls.
 *
 * @property context Context
 * @property delegate RequestObserverDelegate?
 * @property shouldAcceptEventsFrom Function1<UploadInfo, Boolean>
 * @constructor
 */
open class BaseRequestObserver(
    private val context: Context,
    internal val delegate: RequestObserverDelegate? = null,
    internal var shouldAcceptEventsFrom: (UploadInfo) -> Boolean
) : BroadcastReceiver() {

    /**
     * Any failed check returns silently. Statuses other than the four handled below are dropped,
     * and with a null delegate every event is ignored.
     */
    override fun onReceive(context: Context, intent: Intent?) {
        if (intent == null) return
        if (intent.action != UploadServiceConfig.broadcastStatusAction) return
        val data = BroadcastData.fromIntent(intent) ?: return
        val info = data.uploadInfo
        if (!shouldAcceptEventsFrom(info)) return
        when (data.status) {
            BroadcastDataStatus.InProgress -> delegate?.onProgress(context, info)
            // Error broadcasts must carry an exception, or the null assertion throws;
            // BroadcastEmitter.onError always supplies one.
            BroadcastDataStatus.Error -> delegate?.onError(context, info, data.exception!!)
            BroadcastDataStatus.Success -> delegate?.onSuccess(context, info)
            BroadcastDataStatus.Completed -> delegate?.onCompleted(context, info)
            else -> {}
        }
    }

    open fun register() {
        // On API 33 and later, RECEIVER_NOT_EXPORTED keeps other apps' broadcasts out. Older
        // versions register without that flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.context.registerReceiver(
                this,
                UploadServiceConfig.broadcastStatusIntentFilter,
                Context.RECEIVER_NOT_EXPORTED
            )
        } else {
            @Suppress("UnspecifiedRegisterReceiverFlag")
            this.context.registerReceiver(this, UploadServiceConfig.broadcastStatusIntentFilter)
        }
    }

    /**
     * Android's unregisterReceiver throws IllegalArgumentException if this receiver is not
     * currently registered.
     */
    open fun unregister() {
        this.context.unregisterReceiver(this)
    }
}
