/*
 * Runs a started Android service that, once started, repeats a fixed sequence of KeepRequest
 * checks every second until it is destroyed. onCreate sets a shared running flag. onStartCommand
 * may promote the service to the foreground using the notification from NotificationBuilderUtils.
 * It then clears earlier KeepRequest state and subscriptions and starts a one-second ticker that
 * calls updateSDKState. onDestroy undoes this in turn: it resets the flag, clears requests and the
 * ticker, and removes the foreground notification when one was shown.
 */
package com.cysavan.hileiaps.service

import android.app.Notification
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.os.Process
import android.util.Log

import com.drasarex.hileiaps.R
import com.cysavan.hileiaps.manager.MiriRenPSManager
import com.cysavan.hileiaps.manager.core.KeepRequest
import com.cysavan.hileiaps.utils.DebugUtils
import com.cysavan.hileiaps.utils.NotificationUtils
import com.cysavan.publiclib.bgstart.NotificationKeepReceiver
import com.cysavan.publiclib.utils.LeiaBoxUtils

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

class KeepSDKService : Service() {

    /**
     * Holds the ticker subscription. It is cleared before each new one is added and again in
     * onDestroy, so each instance runs at most one ticker.
     */
    private val compositeDisposable = CompositeDisposable()

    companion object {
        const val TAG = "KeepSDKService"

        // Set in onCreate and reset in onDestroy; while it is true, a further onCreate only logs
        // the process id and returns.
        var isServingRunning = false

        // Set once the foreground step has run; onDestroy reads it to decide whether to call
        // stopForeground.
        var isStartedServing = false
    }

    override fun onCreate() {
        super.onCreate()

        if (isServingRunning) {
            DebugUtils.loge("KeepSDKService can not start again ..." + Process.myPid())
            return
        }

        isServingRunning = true

        DebugUtils.logI("KeepSDKService onCreate")
    }

    /**
     * Acts only on API 26 and above; on older versions nothing is shown and isStartedServing stays
     * false.
     */
    private fun startKeepForegroundService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // The shared builder is created on demand, together with its channel, by
            // NotificationBuilderUtils.
            var notification: Notification? = NotificationBuilderUtils.getNotificationBuilder()?.build()

            // Fall back to a notification built on the spot when no default builder is available
            if (notification == null) {
                val intent = Intent(applicationContext, NotificationKeepReceiver::class.java)
                intent.action = "com.cysavan.publiclib.bgstart.service.ACTION_CLICK_NOTIFICATION"
                notification = NotificationUtils.createNotification(
                    applicationContext,
                    LeiaBoxUtils.getContext().getString(R.string.app_name),
                    LeiaBoxUtils.getContext().getString(R.string.service_running),
                    applicationInfo.icon,
                    intent
                )
            }

            // On API 33 and above, the three-argument overload is used with 0 as the service type
            // argument, and the call is skipped when no notification exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (notification != null)
                    startForeground(
                        NotificationBuilderUtils.KEY_NOTIFICATION_ID,
                        notification,
                        0
                    )
            } else
                startForeground(NotificationBuilderUtils.KEY_NOTIFICATION_ID, notification)

            // Set whenever the API 26 branch runs, even if the API 33 branch skipped
            // startForeground.
            isStartedServing = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Reset first so that a later onCreate can run its setup again.
        isServingRunning = false

        DebugUtils.logI("KeepSDKService:onDestroy")

        KeepRequest.clear()
        compositeDisposable.clear()

        // stopForeground(true) also removes the notification. It is skipped if the service was
        // never promoted or if foreground mode is now switched off in the config.
        if (isStartedServing) {
            if (MiriRenPSManager.SDK_CONFIG.isForegroundService)
                stopForeground(true)
        }
    }

    /**
     * Binding yields no interface; the service is only driven through start commands.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * run on the main thread
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        DebugUtils.logI("KeepSDKService:onStartCommand", 1)

        if (MiriRenPSManager.SDK_CONFIG.isForegroundService)
            startKeepForegroundService()

        //run keep tasks
        KeepRequest.clear()
        // Repeated start commands replace the ticker instead of stacking another one on top.
        compositeDisposable.clear()

        // Emits immediately and then once per second on RxJava's default computation scheduler, so
        // ticks run off the main thread. Exceptions inside a tick are caught and logged, so the
        // stream keeps going; the error callback only sees failures of the stream itself.
        compositeDisposable.add(Observable.interval(0, 1, TimeUnit.SECONDS)
            .subscribe({
                try {
                    updateSDKState()
                } catch (e: Exception) {
                    Log.e(TAG, "exception:" + e.localizedMessage)
                }
            }, {
                Log.e(TAG, "exception:" + it.localizedMessage)
            })
        )

        // If the process is killed, the system does not recreate the service until it is started
        // again.
        return START_NOT_STICKY
    }

    /**
     * Each tick runs these steps in this order. An exception thrown by any step skips the
     * remaining steps for that tick only.
     */
    private fun updateSDKState() {
        KeepRequest.updateLargestTick()

        KeepRequest.keepAccountAlive()

        KeepRequest.keepConferenceAlive()

        KeepRequest.checkComingCall()

        KeepRequest.uploadDeviceInfo()

        KeepRequest.checkAutoAnswerWaitingMode()

        KeepRequest.checkCallerAnswer()

        KeepRequest.checkCalleeAndInviteWaiting()

        KeepRequest.checkInviteAndCalleeConference()

        KeepRequest.checkTalkingState()
    }
}
