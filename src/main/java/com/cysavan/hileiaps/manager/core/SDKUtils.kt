/*
 * Sets up and tears down a calling SDK inside an Android app. initSDK acts only in the process
 * whose name equals the package name. In that process it queues window-aspect and background-start
 * notification setup on the main thread and starts asset copying and first-run defaults on the IO
 * dispatcher. It then stores credentials and builds a server address for the URL manager and the
 * engine's server config. Other entry points free media caches, finish call-related activities and
 * disconnect IM, while object-level flags hold the process check and the notification-channel
 * state.
 */
package com.cysavan.hileiaps.manager.core

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Build

import androidx.core.app.NotificationCompat

import com.drasarex.hileiaps.R
import com.miriren.common.enginer.LeiaBoxEngine
import com.miriren.common.entity.proto.Enums
import com.miriren.common.utils.XLog
import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.ui.base.BasePSActivity
import com.cysavan.hileiaps.utils.DebugUtils
import com.cysavan.hileiaps.utils.ExtUtils
import com.cysavan.mediaengine.MediaEngineHolder
import com.cysavan.mediaengine.utils.FileHelper
import com.cysavan.publiclib.bgstart.BgManager
import com.cysavan.publiclib.glidemodule.GlideCacheUtil
import com.cysavan.publiclib.storage.SettingShared
import com.cysavan.publiclib.urlmanager.RetrofitUrlManager
import com.cysavan.publiclib.utils.DeviceUtil
import com.cysavan.publiclib.utils.LeiaBoxUtils
import com.cysavan.publiclib.utils.NetworkUtils
import com.cysavan.publiclib.utils.ScreenUtils
import com.cysavan.publiclib.utils.SoundPlayUtil

import java.io.File
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

object SDKUtils {
    private const val TAG = "SDKUtils"
    /**
     * Written by initSDK on each call; stays false until then.
     */
    private var isMiriRenProcess = false

    /**
     * Stops the notification channel from being registered again in the same process.
     */
    private var isCreateChannel = false
    private const val CHANNEL_ID = "com.cysavan.miriren.BgStart"
    private var notificationManager: NotificationManager? = null

    fun initSDK(
        application: Application,
        serverIp: String,
        serverPort: String,
        mirirenPort: String,
        protocol: String,
        appKey: String,
        secret: String
    ) {
        DebugUtils.logI("SDKUtils initSDK")
        val processName = getProcessName(application)
        // A process whose name differs from the package, or whose name can't be found (null),
        // returns here and gets no setup at all.
        isMiriRenProcess = processName != null && processName == application.packageName
        if (!isMiriRenProcess) {
            return
        }
        // The work is dispatched to the main looper, so when initSDK runs on the main thread this
        // block runs only after initSDK returns.
        GlobalScope.launch(Dispatchers.Main) {
            // 初始化控制窗口
            initWindow(application)
            DebugUtils.logI("SDKUtils initBgStartManager")
            initBgStartManager(application)
        }
        initResource(application)
        initSetting(application)
        // Stored credentials change only when both values are non-empty; if either is empty, the
        // existing config is kept.
        if (appKey.isNotEmpty() && secret.isNotEmpty()) {
            MiriRenPS.getSDKConfig().setAppKey(appKey)
            MiriRenPS.getSDKConfig().setSecret(secret)
        }
        DebugUtils.logI("ip:$serverIp,port:$serverPort,$mirirenPort")
        // If ExtUtils.isNullString rejects any of the three server values, no domain is set and
        // the engine config is left as it was.
        if (ExtUtils.isNullString(serverIp) || ExtUtils.isNullString(serverPort) || ExtUtils.isNullString(mirirenPort)) {
            return
        }
        if (protocol.isNotEmpty()) {
            // Lowercasing makes a value such as "HTTPS" produce the scheme "https".
            val address =
                protocol.lowercase(Locale.getDefault()) + "://" + serverIp + ":" + serverPort
            if (!NetworkUtils.checkUrl(address)) {
                return
            }
            DebugUtils.logI("initSDK address:$address")
            RetrofitUrlManager.getInstance().setGlobalDomain(address)
            // The Retrofit domain is already set at this point, so an uninitialized engine still
            // leaves HTTP calls pointed at the new address.
            if (!LeiaBoxEngine.getInstance().isInitialized) {
                return
            }
            // The prefix check ignores case, and any protocol other than https maps to protocol
            // number 0.
            val isHttpsProtocol: Boolean = address.startsWith("https", true)
            LeiaBoxEngine.getInstance().settingManager().setServerConfigInfo(
                Enums.ProtocolType.forNumber(
                    if (isHttpsProtocol) 1 else 0
                ), serverIp, mirirenPort
            )
        } else {
            // An empty protocol falls back to plain http and protocol number 0.
            val address = "http://$serverIp:$serverPort"
            if (!NetworkUtils.checkUrl(address)) {
                return
            }
            RetrofitUrlManager.getInstance().setGlobalDomain(address)
            if (!LeiaBoxEngine.getInstance().isInitialized) {
                return
            }
            LeiaBoxEngine.getInstance().settingManager().setServerConfigInfo(
                Enums.ProtocolType.forNumber(
                    0
                ), serverIp, mirirenPort
            )
        }
    }

    fun unitSDK() {
        SoundPlayUtil.release()
        GlideCacheUtil.getInstance().clearImageMemoryCache(LeiaBoxUtils.getContext())
        MediaEngineHolder.getInstance().clearExtImage()
    }

    private fun initBgStartManager(application: Application) {
        BgManager.getInstance().init(application, buildNotification(application))
    }

    /**
     * Passes the long side divided by the short side, as a string, whatever the orientation; for
     * example, 2400x1080 gives 2400f/1080 = "2.2222223".
     */
    private fun initWindow(application: Application) {
        val screen = ScreenUtils.getScreenSize(application)
        if (screen[0] > screen[1]) {
            DeviceUtil.setMaxAspect(
                application, (screen[0].toFloat() / screen[1]).toString()
            )
        } else {
            DeviceUtil.setMaxAspect(
                application,
                (screen[1].toFloat() / screen[0]).toString()
            )
        }
    }

    /**
     * Finds the entry in the running-process list whose pid matches this process and returns its
     * name. It returns null when the list is null, when no entry matches, or when the matching
     * entry has no name.
     */
    fun getProcessName(context: Context): String? {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningAppList = manager.runningAppProcesses
        if (runningAppList != null) {
            for (processInfo in runningAppList) {
                if (processInfo.pid == android.os.Process.myPid()) {
                    if (processInfo.processName != null) {
                        return processInfo.processName
                    }
                }
            }
        }
        return null
    }

    private fun initSetting(application: Application) {
        // Each async is awaited right away, so the steps run in order: the first-run check, then
        // (only on first run) setting the default call resolution to 1.
        GlobalScope.launch(Dispatchers.IO) {
            val isFirst = async {
                SettingShared.isFirst(application.applicationContext)
            }
            if (isFirst.await()) {
                async {
                    //设置默认分辨率
                    SettingShared.setCallResolution(
                        application.applicationContext,
                        1
                    )
                }.await()
            }
        }
    }

    private fun initResource(application: Application) {
        GlobalScope.launch(Dispatchers.IO) {
            // The root folder is created before copying so the destination paths below have a
            // parent directory.
            val folder = File(LeiaBoxUtils.getSettingManager().rootDir)
            if (!folder.exists()) {
                folder.mkdirs()
            }
            FileHelper.CopyAssetsFolder2Sdcard(
                application.assets,
                "game",
                LeiaBoxEngine.getInstance().settingManager().rootDir + File.separator + "game", true
            )
            FileHelper.CopyAssetsFolder2Sdcard(
                application.assets,
                "hisrtc_config",
                LeiaBoxEngine.getInstance().settingManager().rootDir + File.separator + "hisrtc_config",
                true
            )
        }
    }

    /**
     * On Android O and later the channel is registered at most once per process, tracked by
     * isCreateChannel, and its lights, badge, vibration and ringtone are set only then. Later
     * calls just build against CHANNEL_ID. Before O, a builder without a channel is used.
     */
    private fun buildNotification(context: Context): NotificationCompat.Builder {
        val builder: NotificationCompat.Builder
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager == null) {
                notificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            }
            if (!isCreateChannel) {
                val channel = NotificationChannel(
                    CHANNEL_ID,
                    context.getString(R.string.label_backstage_call),
                    NotificationManager.IMPORTANCE_HIGH
                )
                channel.enableLights(true)
                channel.lightColor = Color.BLUE
                channel.setShowBadge(true)
                channel.enableVibration(true)
                // The sound is the app's raw call_ringtone resource, addressed through an
                // android.resource URI made from the package name.
                channel.setSound(
                    Uri.parse("android.resource://${context.packageName}/${R.raw.call_ringtone}"),
                    Notification.AUDIO_ATTRIBUTES_DEFAULT
                )
                // The manager is always non-null here, because it is set just above whenever it
                // was null.
                notificationManager!!.createNotificationChannel(channel)
                isCreateChannel = true
            }
            builder = NotificationCompat.Builder(context.applicationContext, CHANNEL_ID)
        } else {
            builder = NotificationCompat.Builder(context.applicationContext)
        }
        // These fields are shared by both API paths; auto-cancel removes the notification when it
        // is tapped.
        builder.setSmallIcon(context.applicationInfo.icon)
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText(context.getString(R.string.label_coming_call)).setAutoCancel(true)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setWhen(System.currentTimeMillis()).setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(NotificationCompat.CATEGORY_CALL)
        return builder
    }

    /**
     * Each of the four lookups finishes an activity only if the navigator returns a BasePSActivity
     * and that activity's own check agrees. A null navigatorEngine gives a null activity, which
     * fails the type check and is skipped.
     */
    fun clearSDKActivity() {
        var activity: Activity? = MiriRenPS.getSDKConfig().navigatorEngine?.isMakingCallActivityExistsInStack()
        if (activity is BasePSActivity && activity.isMakingCallActivity()) {
            activity.finishCallActivity()
        }
        activity = MiriRenPS.getSDKConfig().navigatorEngine?.isComingCallActivityExistsInStack()
        if (activity is BasePSActivity && activity.isComingCallActivity()) {
            activity.finishCallActivity()
        }
        activity = MiriRenPS.getSDKConfig().navigatorEngine?.isJoinMeetingActivityExistsInStack()
        if (activity is BasePSActivity && activity.isJoinMeetingActivity()) {
            activity.finishCallActivity()
        }
        activity = MiriRenPS.getSDKConfig().navigatorEngine?.isCallingActivityExistsInStack()
        if (activity is BasePSActivity && activity.isCallingActivity()) {
            activity.finishCallActivity()
        }
    }

    fun disconnectIM() {
        XLog.i(TAG,"releaseMediaEngine")
        LeiaBoxUtils.getIMManager().disconnectIM()
    }
}
