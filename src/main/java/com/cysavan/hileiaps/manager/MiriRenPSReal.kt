/*
 * Holds one SDK-wide setup routine and its teardown for the app process. install stores the
 * Application and then, in a fixed order, sets up toasts, native library loading, the Logger
 * adapters, activity and foreground tracking, the manufacturer type, default notifications, server
 * parameters, the remote log client, Sentry reporting, upload config and a global RxJava error
 * handler. It returns early while isInit is true, and uninit clears that flag, so install can run
 * again later. initLogger runs early in install so that the Logger calls that follow it have
 * adapters attached.
 */
package com.cysavan.hileiaps.manager

import android.app.Application
import android.os.Build
import android.util.Log

import com.drasarex.keeplive.util.ManufacturerUtils
import com.drasarex.keeplive.util.PermissionHelper
import com.cysavan.hiarlog.HiARLog
import com.cysavan.hiarlog.LogConfig
import com.cysavan.hileiaps.floatview.utils.LifecycleUtils
import com.cysavan.hileiaps.manager.core.LoadLibraryProxy
import com.cysavan.hileiaps.manager.core.SDKUtils
import com.cysavan.hileiaps.service.NotificationBuilderUtils
import com.cysavan.hileiaps.upload.UploadServiceConfig
import com.cysavan.hileiaps.utils.DebugUtils
import com.cysavan.hileiaps.utils.logger.AndroidLogAdapter
import com.cysavan.hileiaps.utils.logger.DiskLogAdapter
import com.cysavan.hileiaps.utils.logger.FormatStrategy
import com.cysavan.hileiaps.utils.logger.LogFormatStrategy
import com.cysavan.hileiaps.utils.logger.Logger
import com.cysavan.hileiaps.utils.logger.PrettyFormatStrategy
import com.cysavan.hileiaps.utils.process.AppLifecycleRegister
import com.cysavan.publiclib.toast.ToastUtils
import com.cysavan.publiclib.toast.style.ToastAliPayStyle
import com.cysavan.publiclib.utils.LeiaBoxUtils
import com.cysavan.publiclib.utils.ProcessUtils

import io.reactivex.plugins.RxJavaPlugins
import io.sentry.Sentry
import io.sentry.android.core.SentryAndroid
import io.sentry.android.core.SentryAndroidOptions

import java.io.IOException

import kotlin.LazyThreadSafetyMode

object MiriRenPSReal {
    /**
     * [外部引用] APPLICATION
     * */
    private var APPLICATION: Application? = null
    fun getAPPLICATION() = APPLICATION
    fun setAPPLICATION(value: Application?) {
        APPLICATION = value
    }

    private var appLifecycleRegister: AppLifecycleRegister? = null
    /**
     * Built without locking on first access, which happens inside install.
     */
    private val mLoadLibraryProxy by lazy(LazyThreadSafetyMode.NONE) { LoadLibraryProxy() }

    /**
     * 是否已初始化
     */
    var isInit = false
        private set

    fun install(
        application: Application,
        serverIp: String, serverPort: String, mirirenPort: String, protocol: String,
        appKey: String, secret: String
    ) {
        // Repeated calls are ignored until uninit resets the flag.
        if (isInit) return
        Log.i("MiriRenPSReal", "install start:${ProcessUtils.getCurrentProcessName()}")

        MiriRenPSManager.SDK_CONFIG.setProductName(Build.PRODUCT)

        APPLICATION = application

        ToastUtils.init(application, ToastAliPayStyle())
        LeiaBoxUtils.init(application)
        mLoadLibraryProxy.initMiriRenProvider()
        // Called again on each new install, which is why initLogger clears old adapters first.
        initLogger()


        //初始化activity状态管理
        LifecycleUtils.setLifecycleCallbacks(application)

        //初始化app前后台切换检测
        if (null == appLifecycleRegister) {
            appLifecycleRegister = AppLifecycleRegister()
            appLifecycleRegister?.register()
        }

        //初始化各大厂商保活类型
        PermissionHelper.initManufacturerType(
            application,
            ManufacturerUtils.phoneType().name
        )

        //初始化通知构建Intent
        NotificationBuilderUtils.createDefaultNotification()
        SDKUtils.initSDK(application, serverIp, serverPort, mirirenPort, protocol, appKey, secret)

        //---- 初始化HiArLog ----
        val config = LogConfig("elastic", "YOUR_LOG_SECRET")
        config.isDebug = MiriRenPSManager.SDK_CONFIG.getDebugModel()
        config.ip = "$protocol://$serverIp"
        config.port = serverPort
        HiARLog.getInstance().initWith(application, config)

        Sentry.configureScope {
            it.setContexts("MiriRenPSVersion", "2.1.19_240425")
        }

        SentryAndroid.init(application) { options: SentryAndroidOptions ->
            options.dsn = MiriRenPSManager.SDK_CONFIG.getSentryDSN()
            options.isEnableUserInteractionTracing =true
            options.isAttachScreenshot = true
            options.isAttachViewHierarchy = true
            options.tracesSampleRate = 1.0

        }

        DebugUtils.logI("MiriRenPSReal install")
        UploadServiceConfig.initialize(
            application,
            MiriRenPS.getSDKConfig().getDebugModel()
        )

        // Errors that RxJava routes to its plugin handler are logged at info level here rather
        // than going to RxJava's default handling, which rethrows them.
        RxJavaPlugins.setErrorHandler {
            Logger.i("MiriRenPS RxJavaPlugins:${it.localizedMessage}")
        }


        // Set last, so if an earlier step throws, the flag stays false and the next install runs
        // every step again.
        isInit = true
    }

    @Throws(IOException::class)
    fun uninit() {
        // Only the flag, the notification and the lifecycle register are reset here. The stored
        // Application and the other setups remain.
        isInit = false
        //清除通知构建Intent
        NotificationBuilderUtils.clearNotification()
        appLifecycleRegister?.close()
        appLifecycleRegister = null
    }

    /**
     * 初始化Logger
     */
    private fun initLogger() {
        // Clearing first stops a repeated install from stacking duplicate adapters that would
        // print each line twice.
        Logger.clearLogAdapters()
        val formatStrategy: FormatStrategy = PrettyFormatStrategy.newBuilder()
            .showThreadInfo(false)  // Whether to show thread info or not
            .methodCount(0)         // How many method lines to show
            .tag("MiriRenPS")   // Global tag for every log
            .build()
        Logger.addLogAdapter(object : AndroidLogAdapter(formatStrategy) {
            override fun isLoggable(priority: Int, tag: String?): Boolean {
                // The debug flag is read on every log call, so changing the config takes effect
                // without reinstalling.
                return MiriRenPS.getSDKConfig().getDebugModel()
            }
        })
        val csvFormatStrategy = LogFormatStrategy.newBuilder()
            .tag("MiriRenPS")   //log文件夹Tag
            .build()
        // No debug check is added to this adapter in this code, unlike the console adapter above.
        Logger.addLogAdapter(DiskLogAdapter(csvFormatStrategy))
    }
}
