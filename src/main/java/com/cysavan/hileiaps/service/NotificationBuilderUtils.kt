/*
 * Builds and caches one notification channel and one builder for the service's ongoing
 * notification. The channel uses the package name as both its id and its name, at high importance,
 * with vibration, lights and sound off. The builder's tap action sends a broadcast to
 * NotificationKeepReceiver. getNotificationBuilder creates both on its first call, and
 * clearNotification drops the cached objects so the next call rebuilds them.
 */
package com.cysavan.hileiaps.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.core.app.NotificationCompat

import com.drasarex.hileiaps.R
import com.cysavan.publiclib.bgstart.NotificationKeepReceiver
import com.cysavan.publiclib.utils.LeiaBoxUtils

object NotificationBuilderUtils {

    /**
     * The same id is passed to startForeground by KeepSDKService.
     */
    const val KEY_NOTIFICATION_ID = 13691
    private var channel: NotificationChannel? = null
    private var notificationBuilder: NotificationCompat.Builder? = null

    /**
     * android8.0以上需设置NotificationChannel
     */
    private fun createNotificationChannel() {
        // The channel is built and registered only once while it is cached.
        if (null != channel)
            return
        channel = NotificationChannel(
            LeiaBoxUtils.getContext().packageName,
            LeiaBoxUtils.getContext().packageName,
            NotificationManager.IMPORTANCE_HIGH
        )
        channel?.enableVibration(false)
        channel?.enableLights(false)
        // A single zero entry is set alongside the disabled vibration.
        channel?.vibrationPattern =
            longArrayOf(0)
        channel?.setSound(null, null)
        // Registers the channel with the system; its id matches the channel id given to the
        // builder below.
        channel?.apply {
            ((LeiaBoxUtils.getContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .createNotificationChannel(this))
        }
    }

    private fun createNotificationBuilder(intent: Intent): NotificationCompat.Builder {
        //PendingIntent
        val pendingIntent: PendingIntent? = PendingIntent.getBroadcast(
            LeiaBoxUtils.getContext(),
            0,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        return NotificationCompat.Builder(LeiaBoxUtils.getContext(), LeiaBoxUtils.getContext().packageName)
            .setContentTitle(LeiaBoxUtils.getContext().getString(R.string.app_name))
            .setContentText(LeiaBoxUtils.getContext().getString(R.string.service_running))
            .setSmallIcon(LeiaBoxUtils.getContext().applicationInfo.icon)
            .setAutoCancel(false)
            .setOngoing(true)
            .setContentIntent(pendingIntent)
    }

    fun createDefaultNotification() {
        if (null != notificationBuilder) return
        // NotificationChannel exists only from API 26; on older versions the builder's channel id
        // has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel()
        }
        notificationBuilder = createNotificationBuilder(
            Intent(
                LeiaBoxUtils.getContext(),
                NotificationKeepReceiver::class.java
            ).apply {
                action = "com.cysavan.publiclib.bgstart.service.ACTION_CLICK_NOTIFICATION"
            })
    }

    /**
     * Drops the cached objects only; it does not delete the system channel or cancel a posted
     * notification.
     */
    fun clearNotification() {
        channel = null
        notificationBuilder = null
    }

    /**
     * Returns the cached builder, building it first when absent.
     */
    fun getNotificationBuilder(): NotificationCompat.Builder? {
        if (null == notificationBuilder)
            createDefaultNotification()
        return notificationBuilder
    }
}
