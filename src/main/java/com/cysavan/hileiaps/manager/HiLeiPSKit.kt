/*
 * Public facade of the SDK. A Builder collects setup options and passes the server address and
 * credentials to MiriRenPS.init in build(). The static methods hand runtime calls such as start,
 * pause, calls and conferences to the MiriRenPS singleton, or set fields on the shared configs in
 * MiriRenPSManager. Builder options other than address and credentials take effect the moment they
 * are called, not at build(), so they apply in whatever order the caller uses.
 */
package com.cysavan.hileiaps.manager

import android.app.Activity
import android.app.Application
import android.content.Context
import com.cysavan.hileiaps.manager.core.FloatWidgetConfig
import com.cysavan.hileiaps.manager.core.SDKConfig
import com.cysavan.hileiaps.manager.data.Caller
import com.cysavan.hileiaps.manager.enums.PSState
import com.cysavan.hileiaps.navigation.NavigatorEngine
import com.cysavan.hileiaps.net.model.ApiResponse
import com.cysavan.hileiaps.net.model.ConfigurationResponse
import com.cysavan.hileiaps.net.model.ContactResponse
import com.cysavan.mediaengine.MediaEngineHolder
import com.cysavan.mediaengine.engines.IVideoSource
import com.cysavan.publiclib.storage.SettingShared
import com.cysavan.publiclib.video.media.BaseMedia
import io.reactivex.Observable
import java.io.IOException

/**
 * Entry point that only forwards calls. Each method either forwards to the MiriRenPS singleton or
 * writes the shared config held in MiriRenPSManager.
 */
object HiLeiPSKit {
    /**
     * Only serverUrl and appKeyAndSecret fill Builder fields, and build() is the single step that
     * reads them. The remaining options, where they act, write to the singleton, the SDK config,
     * the external config, SettingShared or MediaEngineHolder right away.
     */
    class Builder(private val app: Application) {
        /**
         * These are the values passed to init when serverUrl is never called. serverPort and
         * miriRenPort start with the same value but are kept as separate fields.
         */
        private var serverIp: String = "192.168.20.183"
        private var serverPort: String = "30177"
        private var miriRenPort: String = "30177"
        private var protocol: String = "http"
        /**
         * Both stay at their initial values unless appKeyAndSecret is called before build().
         */
        private var appKey: String = ""
        private var secret: String = ""
        fun debugMode(debug: Boolean): Builder {
            MiriRenPS.getInstance().setDebugMode(debug)
            return this
        }

        fun errorEventMode(eventMode: Boolean): Builder {
            MiriRenPS.getInstance().setErrorEventMode(eventMode)
            return this
        }
        fun sentryDsn(dsn:String):Builder{
            MiriRenPS.getInstance().setSentryDsn(dsn)
            return this
        }
        fun customNavigatorEngine(navigatorEngine: NavigatorEngine): Builder {
            MiriRenPS.getInstance().setNavigatorEngine(navigatorEngine)
            return this
        }

        fun timeOut(time:Int): Builder{
            MiriRenPS.getInstance().setTimeout(time)
            return this
        }

        fun aesMode(mode: Boolean): Builder {
            MiriRenPS.getInstance().setAesMode(mode)
            return this
        }

        fun vibrateMode(mode: Boolean): Builder {
            MiriRenPS.getInstance().openVibrateMode(mode)
            return this
        }
        fun sniffTime(sniffTime: Int): Builder {
            MiriRenPS.getInstance().setSniffTime(sniffTime)
            return this
        }
        /**
         * The flag is inverted: disEnableUpload(true) calls openLogUpload(false), which turns log
         * upload off.
         */
        fun disEnableUpload(disable:Boolean) : Builder{
            MiriRenPS.getInstance().openLogUpload(!disable)
            return this
        }
        fun enableScreenShare(enable:Boolean):Builder{
            MiriRenPS.getInstance().setScreenShare(enable)
            return this
        }

        fun openComingCallSound(bOpen:Boolean): Builder{
            return this
        }

        fun openRecord(enable: Boolean): Builder {
            MiriRenPS.externalConfig.needRecord = enable
            return this
        }
        /**
         * The setting is persisted through SettingShared with the Application given to this
         * Builder, not the one MiriRenPSReal returns.
         */
        fun enableFlagLight(enable: Boolean): Builder {
            SettingShared.setEnableFlashLight(app, enable)
            return this
        }
        fun callResolution(resolution: Int): Builder {
            SettingShared.setCallResolution(app, resolution)
            return this
        }
        fun callLocalVolume(volume:Int): Builder{
            MiriRenPS.getSDKConfig().volume = volume
            return this
        }
        /**
         * 是否需要SDK请求悬浮窗权限
         */
        fun requestFloatPermission(needRequest: Boolean): Builder {
            MiriRenPS.getSDKConfig().sdkRequestFloat = needRequest
            return this
        }
        /**
         * miriRenPort does not follow serverPort. It keeps its own default, "30177", unless it is
         * passed explicitly.
         */
        fun serverUrl(serverIp: String, serverPort: String, miriRenPort: String = "30177", protocol: String = "http"): Builder {
            this.serverIp = serverIp
            this.serverPort = serverPort
            this.miriRenPort = miriRenPort
            this.protocol = protocol
            return this
        }
        fun appKeyAndSecret(appKey: String, secret: String): Builder {
            this.appKey = appKey
            this.secret = secret
            return this
        }
        /**
         * Replaces the whole widget config object instead of changing its fields, the same as
         * HiLeiPSKit.configFloatConfig.
         */
        fun configFloatConfig(config: FloatWidgetConfig): Builder{
            MiriRenPSManager.WIDGET_CONFIG = config
            return this
        }
          fun configExternalVideoSource(videoSource: IVideoSource): Builder {
              MediaEngineHolder.getInstance().addVideoSource(videoSource)
            return this
        }
         /**
          * Takes a class rather than an instance, and the type bound only accepts subclasses of
          * BaseMedia.
          */
         fun configVideoMedia(mediaClass: Class<out BaseMedia>): Builder {
                MiriRenPS.getInstance().configVideoMedia(mediaClass)
                return this
         }
        fun autoPreviewMode(mode: Boolean): Builder {
            MiriRenPS.getInstance().setAutoPreviewMode(mode)
            return this
        }
        /**
         * Returns nothing, so it ends the chain. init receives the stored address parts and
         * credentials, including the defaults for any setters that were skipped.
         */
        fun build() {
            MiriRenPS.getInstance().init(app, serverIp, serverPort, miriRenPort, protocol, appKey, secret)
        }
    }

    /**
     * May return null, which openFlashLightMode checks for before use.
     */
    private fun getAPPLICATION(): Application? {
        return MiriRenPSReal.getAPPLICATION()
    }

    @JvmStatic
    fun getVersion(): String {
        return MiriRenPSManager.VERSION
    }

    @JvmStatic
    fun setDebugMode(debugMode: Boolean = true) {
        MiriRenPS.getInstance().setDebugMode(debugMode)
    }

    @JvmStatic
    fun setAecMode(isOpen: Boolean) {
        // This and the similar setters below write SDK_CONFIG fields directly and call no
        // singleton method. The new values are only seen wherever SDK_CONFIG is read later.
        MiriRenPSManager.SDK_CONFIG.aecOnOff = isOpen
    }

    @JvmStatic
    fun openVibrateMode(bOpen: Boolean) {
        MiriRenPSManager.SDK_CONFIG.vibrateOnOff = bOpen
    }

    @JvmStatic
    fun openHighLowStream(bOpen: Boolean) {
        MiriRenPSManager.SDK_CONFIG.remoteHighLowStream = bOpen
    }

    /**
     * 开启自动化测试模式
     * @param bOpen Boolean
     */
    @JvmStatic
    fun openAutoTest(bOpen: Boolean) {
        MiriRenPSManager.SDK_CONFIG.autoTest = bOpen
    }

    @JvmStatic
    fun openLogUpload(bOpen: Boolean) {
        MiriRenPSManager.SDK_CONFIG.uploadLog = bOpen
    }

    @JvmStatic
    fun openRecordActivity(activity: Activity) {
        // Uses the navigator engine from the SDK config; when none is set, the ?. call skips it
        // and nothing opens.
        MiriRenPS.getSDKConfig().navigatorEngine?.navigationToRecording(activity)
    }

    /** 设置通话音量*/
    @JvmStatic
    fun setLocalVolume(volume:Int){
        MiriRenPS.getSDKConfig().volume = volume
    }

    /**  是否需要显示存照片按钮  */
    @JvmStatic
    fun showImageSaveButton(show: Boolean) {
        MiriRenPS.externalConfig.showImageButton = show
    }

    /** 开启定时群呼 */
     @JvmStatic
    fun openScheduleConfig(open: Boolean){
        MiriRenPS.externalConfig.scheduleConfig = open
    }

    /** 设置是否需要共享屏幕 */
    @JvmStatic
    @Suppress("unused")
    fun setScreenShare(onOff:Boolean){
        MiriRenPSManager.SDK_CONFIG.needScreenShare = onOff
    }

    /** 是否暂停状态 */
    @JvmStatic
    @Suppress("unused")
    fun isPauseState(): Boolean{
        // Returns true only for PSState.MainPaused, so every other state, MainInit included, reads
        // as not paused.
        return MiriRenPS.getInstance().state == PSState.MainPaused
    }
    /** 是否运行中状态*/
    @JvmStatic
    fun isRunningState(): Boolean{
        return MiriRenPS.getInstance().isRunningState()
    }

    @JvmStatic
    fun isInCalling(): Boolean{
        return MiriRenPS.getInstance().isInCalling()
    }

    fun configFloatConfig(config: FloatWidgetConfig){
        MiriRenPSManager.WIDGET_CONFIG = config
    }

    @JvmStatic
    fun getState(): PSState {
        return MiriRenPS.getInstance().state
    }

    @JvmStatic
    fun start(
        activity: Activity,
        caller: Caller,
        success: () -> Unit,
        failure: (e: Exception) -> Unit
    ) {
        // success and failure are handed on unchanged, and MiriRenPS.start decides when either one
        // runs.
        MiriRenPS.getInstance().start(activity,caller,success,failure)
    }

    @JvmStatic
    fun stop() {
        MiriRenPS.getInstance().stop()
    }

    @JvmStatic
    fun pause() {
        MiriRenPS.getInstance().pause()
    }

    @JvmStatic
    fun resume() {
        MiriRenPS.getInstance().resume()
    }

    @JvmStatic
    @Throws(IOException::class)
    fun unit() {
        MiriRenPS.getInstance().unit()
    }

    @JvmStatic
    fun callCreate(
        callee: List<Caller>,
        userData1: String,
        userData2: String,
        userData3: String,
        scheduleCode: String?,
        autoAnswer: Boolean,
        callResolution: Int,
        success: () -> Unit,
        failure: (e: Exception) -> Unit
    ) {
        // All arguments pass through as given; scheduleCode is the only nullable one.
        MiriRenPS.getInstance().callCreate(callee, userData1, userData2, userData3, scheduleCode, autoAnswer, callResolution, success, failure)
    }

    @JvmStatic
    fun endCall(error: (e: String) -> Unit) {
        // Unlike the other callbacks in this object, this error handler receives a String rather
        // than an Exception.
        MiriRenPS.getInstance().endCall(error)
    }

    @JvmStatic
    fun joinConference(
        conferenceCode: String,
        success: () -> Unit,
        failure: (e: Exception) -> Unit
    ) {
        MiriRenPS.getInstance().joinConference(conferenceCode,success,failure)
    }

    @JvmStatic
    fun getConfigurationList(): Observable<ApiResponse<ArrayList<ConfigurationResponse>>>?{
        // The return type is nullable, so callers must handle null as well as any errors the
        // Observable emits.
        return MiriRenPS.getInstance().getConfigurationList()
    }

    @JvmStatic
    fun getSDKConfig(): SDKConfig {
        return MiriRenPSManager.SDK_CONFIG
    }

    @JvmStatic
    fun showComingCall(){
        MiriRenPS.getInstance().showComingCall()
    }

    fun resumeToInCall(context: Context){
        MiriRenPS.getInstance().resumeToInCall(context)
    }

    /** 是否开启闪光灯补光功能*/
    @JvmStatic
    fun openFlashLightMode(enable:Boolean){
        // When no Application is available, the setting is dropped without notice.
        // Builder.enableFlagLight writes the same setting using the Builder's own Application.
        val application = getAPPLICATION()
        if (application!=null){
            SettingShared.setEnableFlashLight(application,enable)
        }

    }

    @JvmStatic
    fun addVideoSource(videoSource: IVideoSource){
        MediaEngineHolder.getInstance().addVideoSource(videoSource)
    }

    @JvmStatic
    fun configRecord(title:String, categoryList: ArrayList<String>, tagList: ArrayList<String>) {
        MiriRenPS.getInstance().configRecord(title,categoryList,tagList)
    }


    fun bindByPassword(user:String, password:String, success: (s: ContactResponse) -> Unit, failure: (e: Exception) -> Unit){
        MiriRenPS.getInstance().bindByPassword(user,password,success,failure)
    }

    @JvmStatic
    fun setServerAddress(
        serverIp:String,
        serverPort: String,
        isHttps:Boolean,
        leiaPort: String,
    ) {
        // Takes https as a Boolean and the second port last. Builder.serverUrl instead takes a
        // protocol string and gives its second port a default.
        MiriRenPS.getInstance().setServerAddress(serverIp,serverPort,isHttps,leiaPort)
    }
}
