/*
 * Exposes the SDK's public entry point as one lazily created object that apps call to set up,
 * start and stop the service, bind a user, place or join calls and change settings. Almost every
 * setter writes into shared config objects kept in MiriRenPSManager (SDK, conference, external,
 * record), reached through the companion accessors, so this instance holds no settings of its own.
 * Call flow is driven by the state value in MiriRenPSManager. init must run in the main process
 * before start, start hands off to bindStart, and the call, join, end and in-call tools check that
 * state before acting. Media and in-call actions are forwarded to MediaEngineHolder, CameraPlugin
 * or the current LeiaBoxEngine call session.
 */
package com.cysavan.hileiaps.manager

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.util.Log

import com.drasarex.hileiaps.R
import com.miriren.common.enginer.LeiaBoxEngine
import com.miriren.common.entity.proto.Enums
import com.cysavan.hiarlog.HiARLog
import com.cysavan.hileiaps.extensions.getMiriRenPSGlobalExceptionHandler
import com.cysavan.hileiaps.extensions.getMiriRenPSGlobalScope
import com.cysavan.hileiaps.floatview.utils.LifecycleUtils
import com.cysavan.hileiaps.manager.base.BaseSDK
import com.cysavan.hileiaps.manager.core.CallingState
import com.cysavan.hileiaps.manager.core.ConferenceConfig
import com.cysavan.hileiaps.manager.core.ExternalConfig
import com.cysavan.hileiaps.manager.core.FloatWidgetConfig
import com.cysavan.hileiaps.manager.core.RecordConfig
import com.cysavan.hileiaps.manager.core.SDKConfig
import com.cysavan.hileiaps.manager.core.SDKUtils
import com.cysavan.hileiaps.manager.data.Caller
import com.cysavan.hileiaps.manager.data.PSConferenceModel
import com.cysavan.hileiaps.manager.enums.ConferenceUserState
import com.cysavan.hileiaps.manager.enums.PSState
import com.cysavan.hileiaps.manager.event.CallEventCore
import com.cysavan.hileiaps.manager.event.SentryEventCore
import com.cysavan.hileiaps.manager.interfaces.IApiInterface
import com.cysavan.hileiaps.manager.interfaces.ICustomizeInterface
import com.cysavan.hileiaps.manager.interfaces.IFloatPermission
import com.cysavan.hileiaps.manager.interfaces.IRecordInterface
import com.cysavan.hileiaps.navigation.NavigatorEngine
import com.cysavan.hileiaps.net.api.getApiKeepService
import com.cysavan.hileiaps.net.api.getApiService
import com.cysavan.hileiaps.net.model.ApiPagerResponse
import com.cysavan.hileiaps.net.model.ApiResponse
import com.cysavan.hileiaps.net.model.ConfigurationResponse
import com.cysavan.hileiaps.net.model.ContactResponse
import com.cysavan.hileiaps.ui.base.BasePSActivity
import com.cysavan.hileiaps.utils.ActivityExt
import com.cysavan.hileiaps.utils.DebugUtils
import com.cysavan.hileiaps.utils.ExtUtils
import com.cysavan.mediaengine.FrameDataCallback
import com.cysavan.mediaengine.MediaEngineHolder
import com.cysavan.mediaengine.api.ICameraEngine
import com.cysavan.mediaengine.engines.CameraPlugin
import com.cysavan.mediaengine.engines.IMiriRenPSVideoSource
import com.cysavan.mediaengine.engines.IVideoSource
import com.cysavan.mediaengine.entity.ExtImageError
import com.cysavan.mediaengine.entity.ExtImageInfo
import com.cysavan.publiclib.base.AppManager
import com.cysavan.publiclib.storage.SettingShared
import com.cysavan.publiclib.toast.ToastUtils
import com.cysavan.publiclib.urlmanager.RetrofitUrlManager
import com.cysavan.publiclib.utils.LeiaBoxUtils
import com.cysavan.publiclib.utils.NetworkUtils
import com.cysavan.publiclib.video.media.BaseMedia

import io.reactivex.Observable

import java.io.File
import java.io.IOException
import java.io.Serializable

import kotlinx.coroutines.launch

/**
 * The private constructor means code outside the class reaches the SDK only through instance, and
 * readResolve below keeps Java deserialisation from leaving a second working object.
 */
class MiriRenPS private constructor() : BaseSDK(), IApiInterface, ICustomizeInterface, IRecordInterface,
    Serializable {

    companion object {
        /**
         * PUBLICATION mode may run the initialiser on several threads at first access, but only
         * the first finished value is stored and returned, so every caller shares one object.
         */
        @JvmStatic
        val instance: MiriRenPS by lazy(LazyThreadSafetyMode.PUBLICATION) {
            MiriRenPS()
        }

        /**
         * The companion members keep no state of their own. They read and write the
         * MiriRenPSManager fields.
         */
        var cancelCode: ConferenceUserState
            set(value) {
                MiriRenPSManager.CANCEL_CODE = value
            }
            get() {
                return MiriRenPSManager.CANCEL_CODE
            }
        var pauseMark: Boolean
            set(value) {
                MiriRenPSManager.PAUSE_MARK = value
            }
            get() {
                return MiriRenPSManager.PAUSE_MARK
            }
        /**
         * Read-only here; pause, resume and the call methods change the state by assigning
         * MiriRenPSManager.STATE directly.
         */
        val state: PSState
            get() {
                return MiriRenPSManager.STATE
            }
        /**
         * Each read goes through sdkConfig to the current user info, so the value follows the
         * SDKConfig contents at the time of the call rather than a copy taken earlier.
         */
        val currentNo: String
            get() {
                return sdkConfig.currentInfo.no
            }
        val currentName: String
            get() {
                return sdkConfig.currentInfo.name
            }
        /**
         * isInCalling treats -1 here as meaning no conference, even when the state is a talking
         * state.
         */
        val conferenceId: Int
            get() {
                return conferenceConfig.currentConference.id
            }
        val sdkConfig: SDKConfig
            get() {
                return MiriRenPSManager.SDK_CONFIG
            }
        val conferenceConfig: ConferenceConfig
            get() {
                return MiriRenPSManager.CONFERENCE_CONFIG
            }
        val externalConfig: ExternalConfig
            get() {
                return MiriRenPSManager.EXTERNAL_CONFIG
            }
        val recordConfig: RecordConfig
            get() {
                return MiriRenPSManager.RECORD_CONFIG;
            }
        val callingState: CallingState
            get() {
                return MiriRenPSManager.CALLING_STATE
            }

        // The same members in the call forms that the SDK's Kotlin code uses.
        @JvmName("instanceOf") fun getInstance(): MiriRenPS = instance
        @JvmName("sdkConfigOf") fun getSDKConfig(): SDKConfig = sdkConfig
        /**
         * Both property spellings would get the JVM getter name getSDKConfig by default; the
         * explicit getter names keep the two from clashing with each other.
         */
        val sDKConfig: SDKConfig @JvmName("sDKConfigOf") get() = sdkConfig
        val SDKConfig: SDKConfig @JvmName("SDKConfigOf") get() = sdkConfig
        @JvmName("conferenceConfigOf") fun getConferenceConfig(): ConferenceConfig = conferenceConfig
        @JvmName("conferenceIdOf") fun getConferenceId(): Int = conferenceId
        @JvmName("currentNameOf") fun getCurrentName(): String = currentName
        @JvmName("currentNoOf") fun getCurrentNo(): String = currentNo
        @JvmName("externalConfigOf") fun getExternalConfig(): ExternalConfig = externalConfig
        @JvmName("callingStateOf") fun getCallingState(): CallingState = callingState
        @JvmName("stateOf") fun getState(): PSState = state
        /**
         * The explicit name keeps this function apart from the setter Kotlin generates for the
         * cancelCode property, which has the same JVM signature.
         */
        @JvmName("cancelCodeOf") fun setCancelCode(code: ConferenceUserState) { cancelCode = code }
    }

    /**
     * Returns early in any process whose name differs from the package name, so secondary
     * processes of the same app never install the SDK.
     */
    override fun init(
        application: Application,
        serverIp: String,
        serverPort: String,
        mirirenPort: String,
        protocal: String,
        appKey: String,
        secret: String
    ) {
        // 判断是否为主进程
        if (SDKUtils.getProcessName(application.applicationContext) != application.packageName) {
            return
        }
        addConferenceFeature(255)

        // Only reached in the main process because of the check above, so other processes never
        // record a package name.
        sdkConfig.packageName = application.packageName

        MiriRenPSReal.install(
            application,
            serverIp,
            serverPort,
            mirirenPort,
            protocal,
            appKey,
            secret
        )
    }

    @Throws(IOException::class)
    override fun unit() {
        if (SDKUtils.getProcessName(LeiaBoxUtils.getContext()) != LeiaBoxUtils.getContext().packageName) {
            return
        }
        SDKUtils.unitSDK()
        MiriRenPSReal.uninit()
    }

    /**
     * Both early errors, not installed and already running, are reported through failure and a
     * breadcrumb rather than thrown. Otherwise it resets parameters, registers this object for
     * engine messages, sets up keep-alive, optionally requests battery and overlay permissions,
     * asks for configuration and then leaves success or failure to bindStart.
     */
    override fun start(
        activity: Activity,
        caller: Caller,
        success: () -> Unit,
        failure: (Exception) -> Unit
    ) {
        DebugUtils.logI("MiriRenPSSDK start version:2.1.19_240425")
        // The plain Log.i line is written only when debug mode is off; the DebugUtils line above
        // runs in both cases.
        if (!sdkConfig.debugModel) {
            Log.i("MiriRenPSSDK", "start version:2.1.19_240425")
        }
        if (!MiriRenPSReal.isInit) {
            SentryEventCore.addBreadcrumbError(activity.getString(R.string.need_init_before_start))
            failure.invoke(Exception(activity.getString(R.string.need_init_before_start)))
            return
        }

        DebugUtils.logI("SDK start before")

        // 判断SDK是否已经启动
        if (isRunning.not()) {
            DebugUtils.logI("SDK start", 2)

            // 初始化SDK的相关参数
            initSDKParams()

            // 增加服务内消息的回调处理
            LeiaBoxEngine.getInstance().addMessageCallback(this)
            // 初始保活服务
            initKeepLive(activity)

            // The battery whitelist request is skipped on the three device kinds ExtUtils checks
            // for and whenever sdkRequestFloat is off.
            if (ExtUtils.isHiARGlasses().not() && ExtUtils.isRealWear().not() && ExtUtils.isArgooz().not() && sdkConfig.sdkRequestFloat) {
                // 加入电池优化白名单
                ActivityExt.addDozeWhite(activity)
            }

            // floatPermission is only set through setFloatPermission; if it was never set, the ?.
            // call skips the check.
            if (sdkConfig.sdkRequestFloat) {
                // 检查悬浮窗权限
                sdkConfig.floatPermission?.checkPermission(activity)
            }

            // 获取sdk的一些参数
            getConfigurationCall()

            bindStart(caller, success, failure)
        } else {
            SentryEventCore.addBreadcrumbError(activity.getString(R.string.sdk_is_running))
            failure.invoke(Exception(activity.getString(R.string.sdk_is_running)))
        }
    }

    /**
     * Does nothing unless the SDK is running and not already stopping. isStopping is set first, so
     * a repeated stop during teardown is ignored. In a call whose calling screen is on the stack,
     * that screen is asked to finish. Otherwise states up to MainStopped only reset parameters and
     * any later state goes through exceptionLogout. The <= comparison relies on the declared order
     * of PSState.
     */
    override fun stop() {
        DebugUtils.logI("MiriRenPSSDK stop:${isStopping},isRunning:${isRunning}", 1)
        if (isRunning && !isStopping) {
            isStopping = true
            DebugUtils.logI("stop", 1)
            val callingActivity =
                sdkConfig.navigatorEngine?.isCallingActivityExistsInStack()

            // navigatorEngine may be unset or may find no calling screen; the is-check is then
            // false and control falls to the state-based branch.
            if (isInCalling() && callingActivity is BasePSActivity && callingActivity.isCallingActivity()) {
                callingActivity.finishCallActivity()
            } else {
                if (state <= PSState.MainStopped) {
                    initSDKParams()
                } else {
                    exceptionLogout()
                }
            }
        }
    }

    override fun setAutoAnswerEnable(bEnable: Boolean) {
        sdkConfig.autoAnswerEnabled = bEnable
    }

    /**
     * Only ever switches auto-answer mode on. It needs the global flag, the current conference's
     * autoAnswer equal to "1", and a current BasePSActivity that is neither the incoming-call nor
     * the calling screen. It shows no screen itself and never clears the mode.
     */
    override fun showComingCall() {
        val activity = AppManager.getAppManager().currentActivity()
        val config = sdkConfig
        if (config.autoAnswerEnabled && conferenceConfig.currentConference.autoAnswer == "1") {
            if (activity is BasePSActivity) {
                if (!activity.isComingCallActivity() && !activity.isCallingActivity() && !externalConfig.autoAnswerMode) {
                    externalConfig.autoAnswerMode = true
                }
            }
        }
    }

    /**
     * Only the MainRunning and MainPaused pair is toggled; in any other state, for example during
     * a call, pause and resume leave the state as it is.
     */
    override fun pause() {
        if (MiriRenPSManager.STATE == PSState.MainRunning) {
            MiriRenPSManager.STATE = PSState.MainPaused
        }
    }

    override fun resume() {
        if (MiriRenPSManager.STATE == PSState.MainPaused) {
            MiriRenPSManager.STATE = PSState.MainRunning
        }
    }

    override fun setNavigatorEngine(navigatorEngine: NavigatorEngine) {
        sdkConfig.navigatorEngine = navigatorEngine
    }

    fun setFloatPermission(floatPermission: IFloatPermission) {
        sdkConfig.floatPermission = floatPermission
    }

    /**
     * The four strings are passed through unchanged; paging values travel as strings and are not
     * checked here.
     */
    override fun searchContact(
        no: String,
        keyword: String,
        start: String,
        count: String
    ): Observable<ApiResponse<ApiPagerResponse<ArrayList<ContactResponse>>>> {
        return getApiService().searchContact(no = no, keyword = keyword, start = start, count = count)
    }

    override fun setTimeout(time: Int) {
        sdkConfig.timeoutCount = time
    }

    /**
     * Widened to Long and stored with no range check, unlike the clamping in setCalleeTip.
     */
    override fun setSniffTime(time: Int) {
        sdkConfig.sniffConferenceTime = time.toLong()
    }

    override fun setAesMode(mode: Boolean) {
        sdkConfig.aesMode = mode
    }

    override fun showContactList(activity: Activity) {
        sdkConfig.navigatorEngine?.navigateToContact(activity)
    }

    override fun setUSBAutoPreviewMode(mode: Boolean) {
        externalConfig.usbCameraAutoPreviewMode = mode
    }

    override fun setAutoAnswerWaitingMode(mode: Boolean) {
        externalConfig.autoAnswerWaitingMode = mode
    }

    override fun setAutoPreviewMode(mode: Boolean) {
        externalConfig.autoPreviewMode = mode
    }

    override fun setToken(tokenValue: String) {
        sdkConfig.token = tokenValue
    }

    override fun getCurrentUser(): Caller? {
        return Caller(currentNo, currentName)
    }

    override fun getConferenceDetail(
        conferenceId: String,
        isSelf: Boolean,
        success: (PSConferenceModel?) -> Unit
    ) {
        conferenceDetail(conferenceId, isSelf, success)
    }

    override fun getConfigurationList(): Observable<ApiResponse<ArrayList<ConfigurationResponse>>> {
        return getApiKeepService().getConfiguration()
    }

    override fun setServerAddress(
        serverIp: String,
        serverPort: String,
        isHttps: Boolean,
        leiaPort: String
    ) {
        if (ExtUtils.isNullString(serverIp).not() && ExtUtils.isNullString(serverPort).not()) {
            val address = "${if (isHttps) "https" else "http"}://$serverIp:$serverPort"
            DebugUtils.logI("address:$address")
            if (NetworkUtils.checkUrl(address).not()) {
                return
            }

            DebugUtils.logI("set retrofit address:$address")
            RetrofitUrlManager.getInstance().setGlobalDomain(address)

            if (LeiaBoxEngine.getInstance().isInitialized().not()) {
                return
            }

            DebugUtils.logI("set leiaBox address:$address")
            // The protocol number comes only from isHttps, 1 when true and 0 when false, and the
            // LeiaBox port is leiaPort, not serverPort.
            LeiaBoxEngine.getInstance().settingManager().setServerConfigInfo(
                Enums.ProtocolType.forNumber(if (isHttps) 1 else 0),
                serverIp,
                leiaPort
            )

            // The log service gets scheme and host without serverPort, paired with leiaPort.
            HiARLog.getInstance().updateIpConfig(
                "${if (isHttps) "https" else "http"}://$serverIp", leiaPort
            )
        }
    }

    /**
     * Builds the path string only and does not create the directory. It returns null when
     * getExternalFilesDir gives no directory, for example when shared storage is unavailable.
     */
    override fun getSDKFileDir(): String? {
        val tempDir = LeiaBoxUtils.getContext().getExternalFilesDir(null)?.absolutePath
        return if (ExtUtils.isNullString(tempDir).not()) {
            "$tempDir${File.separator}${"ChannelPhoto"}"
        } else {
            null
        }
    }

    override fun setDebugMode(isDebug: Boolean) {
        Log.i("MiriRenPS", "setDebugMode:$isDebug")
        sdkConfig.debugModel = isDebug
    }

    /**
     * The count is clamped: negative becomes -1, 0 to 5 becomes 5, 50 or more becomes 50, and
     * anything else is kept. Examples: -3 gives -1, 0 gives 5, 20 stays 20, 80 gives 50.
     */
    override fun setCalleeTip(content: String, time: Int) {
        val config = externalConfig
        config.sniffToast = content
        if (time < 0) {
            config.sniffCount = -1
        } else if (time <= 5) {
            config.sniffCount = 5
        } else if (time >= 50) {
            config.sniffCount = 50
        } else {
            config.sniffCount = time
        }
    }

    override fun setAecMode(isOpen: Boolean) {
        sdkConfig.aecOnOff = isOpen
    }

    override fun openVibrateMode(bOpen: Boolean) {
        sdkConfig.vibrateOnOff = bOpen
    }

    override fun openHighLowStream(bOpen: Boolean) {
        sdkConfig.remoteHighLowStream = bOpen
    }

    override fun openAutoTest(bOpen: Boolean) {
        sdkConfig.autoTest = bOpen
    }

    override fun openLogUpload(bOpen: Boolean) {
        sdkConfig.uploadLog = bOpen
    }

    override fun setScreenShare(onOff: Boolean) {
        sdkConfig.needScreenShare = onOff
    }

    override fun openFlashLightMode(bOpen: Boolean) {
        // If no context is available, nothing is stored and the call has no effect;
        // setCallResolution below behaves the same way.
        LeiaBoxUtils.getContext()?.let {
            SettingShared.setEnableFlashLight(it, bOpen)
        }
    }

    override fun setCallResolution(resolution: Int) {
        LeiaBoxUtils.getContext()?.let {
            SettingShared.setCallResolution(it, resolution)
        }
    }

    override fun setErrorEventMode(onOff: Boolean) {
        sdkConfig.sendErrorEvent = onOff
    }

    /**
     * An empty token fails at once through failure, without any request.
     */
    override fun bindByToken(token: String, success: (ContactResponse) -> Unit, failure: (Exception) -> Unit) {
        if (ExtUtils.isNullString(token).not()) {
            bindToken(token, success, failure)
        } else {
            failure.invoke(Exception("token is null"))
        }
    }

    override fun bindByPassword(
        user: String,
        password: String,
        success: (ContactResponse) -> Unit,
        failure: (Exception) -> Unit
    ) {
        // Both fields must be non-empty, otherwise failure gets one combined message and no
        // request is made.
        if (ExtUtils.isNullString(user).not() && ExtUtils.isNullString(password).not()) {
            bindPassword(user, password, success, failure)
        } else {
            failure.invoke(Exception("user or password is null"))
        }
    }

    override fun bindByName(
        userID: String,
        userName: String,
        success: (ContactResponse) -> Unit,
        failure: (Exception) -> Unit
    ) {
        // Unlike the token and password variants, there is no empty check here; both values go
        // straight to bindUserId.
        bindUserId(userID, userName, success, failure)
    }

    /**
     * Only the three talking states count as in a call. This check does not look at currentNo or
     * conferenceId the way isInCalling does. With a session id, hangup is requested and error is
     * not invoked; without one, error gets the lost-message text.
     */
    override fun endCall(error: (String) -> Unit) {
        DebugUtils.logI("endCall", 1)
        if (MiriRenPSManager.STATE != PSState.JoinMeetingTalking && MiriRenPSManager.STATE != PSState.CalleeConferenceTalking && MiriRenPSManager.STATE != PSState.CallerConferenceTalking) {
            error.invoke(LeiaBoxUtils.getContext().getString(R.string.not_in_calling))
        } else {
            val config = conferenceConfig
            if (config.mSessionId.isNotEmpty()) {
                LeiaBoxUtils.getCallManager().hangup(config.mSessionId)
            } else {
                error.invoke(LeiaBoxUtils.getContext().getString(R.string.conference_message_lost))
            }
        }
    }

    override fun needRecord(open: Boolean) {
        externalConfig.needRecord = open
    }


    /**
     * A null listener always detaches frame delivery. A non-null listener makes check throw
     * IllegalStateException when not in a call, or when the calling screen is showing but the
     * camera engine is absent or not in use. If the current screen is not the calling screen, the
     * listener is not attached and nothing is reported.
     */
    override fun setCameraFrameListener(listener:FrameDataCallback?){
        if(listener==null) {

            MediaEngineHolder.getInstance().frameCameraData(null)
        }else{
            check(isInCalling()){
                "当前不在通话中！"
            }
            val currentActivity = AppManager.getAppManager().currentActivity()
            if (currentActivity is BasePSActivity&&currentActivity.isCallingActivity()){
              check(MediaEngineHolder.getInstance().getCameraEngine()!=null&&MediaEngineHolder.getInstance().getCameraEngine().inUse()){
                  "当前摄像头未开启！"
              }
                MediaEngineHolder.getInstance().frameCameraData(listener)

            }
        }
    }

    /**
     * renderInfo[0] is compared with x and w and renderInfo[1] with y and h, so index 0 acts as
     * width and 1 as height. Example with 1280x720: x 100, y 50, w 200, h 100 passes; x -1 gives
     * the position code; w 0 or 1300 gives the size code. The checks run in order and the first
     * failure returns, so only one code is reported.
     */
    override fun addExtImage(info: ExtImageInfo, error:(Int)-> Unit) {
        val renderInfo = MediaEngineHolder.getInstance().renderSize
        //1 先判断position是否合法
        if((info.x<0||info.x > renderInfo[0])||(info.y<0||info.y> renderInfo[1])){
            error.invoke(ExtImageError.ExtImagePositionError.getErrorCode())
            return
        }
        //2 判断width与height是否合法,不在渲染区域大小内表示不合法
        if ((info.w < 1 || info.w > renderInfo[0]) || (info.h < 1 || info.h > renderInfo[1])) {
            error.invoke(ExtImageError.ExtImageSizeError.getErrorCode())
            return
        }
        //3判断是否有资源
        if(info.imgDrawable==-1&& ExtUtils.isNullString(info.imgPath)){
            error.invoke(ExtImageError.ExtImageResourceError.getErrorCode())
            return
        }
        MediaEngineHolder.getInstance().addExtImage(info)


    }
    override fun clearExtImage() {
        MediaEngineHolder.getInstance().clearExtImage()
    }




    override fun setLongitudeAndLatitude(longitude: String, latitude: String) {
        externalConfig.longitude = longitude
        externalConfig.latitude = latitude
    }

    override fun openScheduleConfig(open: Boolean) {
        externalConfig.scheduleConfig = open
    }

    override fun showImageSaveButton(show: Boolean) {
        externalConfig.showImageButton = show
    }

    override fun setLocalVolume(volume: Int) {
        sdkConfig.volume = volume
    }

    override fun setSentryDsn(dsn: String) {
        sdkConfig.sentryDSN = dsn
    }

    override fun preLoad(application: Application) {
        LifecycleUtils.setLifecycleCallbacks(application)
    }

    /**
     * In Kotlin the infix `and` binds tighter than ==, so this tests (mFlags and flags) == flags:
     * every requested bit must be set. An mFlags of 0 allows everything. Example: with mFlags
     * 0b0110, flags 0b0100 gives true and 0b0101 gives false. flags 0 always gives true.
     */
    fun hasFlag(flags: Int): Boolean {
        return sdkConfig.mFlags and flags == flags || sdkConfig.mFlags == 0
    }

    fun isRunningState(): Boolean {
        return MiriRenPSManager.STATE == PSState.MainRunning
    }

    /**
     * True only in one of the three talking states and with a bound user number and a conference
     * id other than -1.
     */
    fun isInCalling(): Boolean {
        return (MiriRenPSManager.STATE == PSState.JoinMeetingTalking || MiriRenPSManager.STATE == PSState.CalleeConferenceTalking || MiriRenPSManager.STATE == PSState.CallerConferenceTalking)
                && (currentNo.isNotEmpty() && conferenceId != -1)
    }

    fun configFloatConfig(config: FloatWidgetConfig) {
        MiriRenPSManager.WIDGET_CONFIG = config
    }

    /**
     * Outside a call it only shows a toast; no navigation happens.
     */
    fun resumeToInCall(context: Context) {
        if (isInCalling()) {
            sdkConfig.navigatorEngine?.navigateServiceToInCall(context)
        } else {
            ToastUtils.show(context.getString(R.string.not_in_calling))
        }
    }

    fun getCurrentSDKState(): Int {
        return MiriRenPSManager.STATE.value
    }

    ///////////////////////////////////////////////////////////////////////////
    // 深度订制 api 接口
    ///////////////////////////////////////////////////////////////////////////

    override fun setDeepCustomize(mode: Int) {
    }

    /**
     * Reports through error unless in a call with the calling screen in front. The picture is
     * taken in a coroutine on the global scope. If getMediaEngine() returns null, neither success
     * nor error is invoked, and exceptions inside the coroutine go to the global handler rather
     * than to error.
     */
    override fun cameraShot(success: (Bitmap) -> Unit, error: (String) -> Unit) {
        val current = AppManager.getAppManager().currentActivity()
        if (!(isInCalling() && current is BasePSActivity && current.isCallingActivity())) {
            error.invoke(LeiaBoxUtils.getContext().getString(R.string.is_not_calling))
            return
        }

        getMiriRenPSGlobalScope().launch(getMiriRenPSGlobalExceptionHandler()) {
            MediaEngineHolder.getInstance().getMediaEngine()?.takePicture {
                success.invoke(it)
            }
        }
    }

    /**
     * Without a current call session nothing happens. The path is passed only when opening;
     * closing always passes an empty string.
     */
    override fun openSnapDraw(bOpen: Boolean, path: String) {
        LeiaBoxEngine.getInstance().callManager().curCallSession?.let {
            if (bOpen)
                it.switchFreeze(bOpen, path);
            else
                it.switchFreeze(bOpen, "");
        }
    }

    /**
     * Both AR calls need a current session: marks use switchSlamMark and points use switchMark,
     * each with the given user id.
     */
    override fun openARMarks(bOpen: Boolean, userId: String) {
        LeiaBoxEngine.getInstance().callManager().curCallSession?.let {
            it.switchSlamMark(bOpen, userId)
        }
    }

    override fun openARPoints(bOpen: Boolean, userId: String) {
        LeiaBoxEngine.getInstance().callManager().curCallSession?.let {
            it.switchMark(bOpen, userId)
        }
    }

    /**
     * Only bOpen reaches the session; userId is not passed on.
     */
    override fun openWhiteBoard(bOpen: Boolean, userId: String) {
        LeiaBoxEngine.getInstance().callManager().curCallSession?.let {
            it.switchBoard(bOpen)
        }
    }

    override fun openCameraVideo(ownerId: String, onOff: Boolean) {
        LeiaBoxEngine.getInstance().callManager().curCallSession?.let {
            it.switchCamera(ownerId, onOff)
        }
    }

    /**
     * Turns the mic off for every participant in mTotalCallList except selfUserId, one switchMic
     * call each. Without a session, no participant is touched.
     */
    override fun openMuteAll() {
        LeiaBoxUtils.getCallManager().curCallSession?.let {
            conferenceConfig.mTotalCallList.forEach { user ->
                if (user.leiaID != conferenceConfig.selfUserId) {
                    it.switchMic(user.leiaID, false)
                }
            }
        }
    }

    // 暂时未实现该功能
    override fun openScreenShare(bOpen: Boolean) {
    }

    /**
     * Each part changes only when supplied: an empty title keeps the current default. A non-empty
     * list replaces the stored one by clear then addAll instead of being appended.
     */
    override fun configRecord(
        title: String,
        categoryList: ArrayList<String>,
        tagList: ArrayList<String>
    ) {
        if (ExtUtils.isNullString(title).not()) {
            recordConfig.defaultTitle = title
        }

        if (categoryList.isNotEmpty()) {
            recordConfig.categoryList.clear()
            recordConfig.categoryList.addAll(categoryList)
        }

        if (tagList.isNotEmpty()) {
            recordConfig.tagList.clear()
            recordConfig.tagList.addAll(tagList)
        }
    }

    override fun configVideoMedia(mediaClass: Class<out BaseMedia>) {
        mediaClass?.apply {
            recordConfig.mediaClass = this
        }
    }

    override fun getVersion(): String {
        return "2.1.19_240425"
    }

    override fun addVideoSource(videoSource: IVideoSource) {
        MediaEngineHolder.getInstance().addVideoSource(videoSource)
    }

    override fun removeVideoSource(videoSource: IVideoSource) {
        MediaEngineHolder.getInstance().removeVideoSource(videoSource)
    }

    /**
     * The cast throws ClassCastException when the source does not also implement ICameraEngine;
     * the other three registration methods below cast the same way.
     */
    override fun registerCameraEngine(videoSource: IVideoSource) {
        CameraPlugin.getInstance().registerCamera(videoSource as ICameraEngine)
    }

    override fun unRegisterCameraEngine(videoSource: IVideoSource) {
        CameraPlugin.getInstance().unRegisterCamera(videoSource as ICameraEngine)
    }

    override fun addMiriRenPSVideoSource(videoSource: IMiriRenPSVideoSource) {
        CameraPlugin.getInstance().registerCamera(videoSource as ICameraEngine)
    }

    override fun removeMiriRenPSVideoSource(videoSource: IMiriRenPSVideoSource) {
        CameraPlugin.getInstance().unRegisterCamera(videoSource as ICameraEngine)
    }

    /**
     * Checks the network first, then the state. While an earlier outgoing call sits between
     * CallerConferenceCheckOnGoing and CallerConferenceWaitingJoinChannel, the attempt restarts:
     * callCreateInit resets the state, then the call continues without the empty-callee and
     * user-info checks. Otherwise it needs MainRunning, a non-empty callee list and a bound user
     * number and name. Each failure invokes failure and sends a fail event, and the range test
     * relies on PSState's order.
     */
    override fun callCreate(
        callee: List<Caller>,
        userData1: String,
        userData2: String,
        userData3: String,
        scheduleCode: String?,
        autoAnswer: Boolean,
        callResolution: Int,
        success: () -> Unit,
        failure: (Exception) -> Unit
    ) {
        DebugUtils.logI("callCreate start:${callee.joinToString {
            it.name
        }}")
        // 首先判断网络是否可用
        if (NetworkUtils.isConnected(LeiaBoxUtils.getContext().applicationContext).not()) {
            ToastUtils.show(LeiaBoxUtils.getContext().getString(R.string.network_is_not_available))
            val error = Exception(LeiaBoxUtils.getContext().getString(R.string.network_is_not_available))
            failure.invoke(error)
            CallEventCore.sendFailMessage("callCreate:${error.message}")
            return
        }

        if (MiriRenPSManager.STATE >= PSState.CallerConferenceCheckOnGoing && MiriRenPSManager.STATE <= PSState.CallerConferenceWaitingJoinChannel) {
            // 当系统在拨打即将开始通话时, 可通过该接口再次进行呼叫
            // 初始化相关参数
            callCreateInit()

            // 执行纯粹的呼叫
            callCreateContinue(callee, userData1, userData2, userData3, scheduleCode, autoAnswer, callResolution, success)
        } else if (MiriRenPSManager.STATE != PSState.MainRunning) {
            val error = Exception("sdk is not running state:${MiriRenPSManager.STATE}")
            failure.invoke(error)
            DebugUtils.logI("callCreate:${MiriRenPSManager.STATE}", 1)
            CallEventCore.sendFailMessage("callCreate:${error.message}")
            return
        } else if (callee.isEmpty()) {
            val error = Exception("callee list is empty")
            failure.invoke(error)
            DebugUtils.logI(error.message ?: "", 1)
            CallEventCore.sendFailMessage("callCreate:${error.message}")
            return
        } else if (ExtUtils.isNullString(sdkConfig.currentInfo.no) || ExtUtils.isNullString(sdkConfig.currentInfo.name)) {
            val error = Exception("userId or userName is empty")
            failure.invoke(error)
            DebugUtils.logI(error.message ?: "", 1)
            CallEventCore.sendFailMessage("callCreate:${error.message}")
            return
        } else {
            callCreateContinue(callee, userData1, userData2, userData3, scheduleCode, autoAnswer, callResolution, success)
        }
    }

    /**
     * 初始化相关的参数
     */
    private fun callCreateInit() {
        DebugUtils.logI("callCreateInit ${isRunning},${isStopping},isCaller:${conferenceConfig.isCaller}")
        externalConfig.autoAnswerMode = false
        conferenceConfig.recoverConfig()
        callingState.recoverConfig()
        cancelCode = ConferenceUserState.ConferenceUserStateCreate
        pauseMark = false
        // Ends in MainRunning so callCreateContinue moves the state on to
        // CallerConferenceCheckOnGoing just as it would from a fresh start.
        MiriRenPSManager.STATE = PSState.MainRunning
    }

    private fun callCreateContinue(
        callee: List<Caller>,
        userData1: String,
        userData2: String,
        userData3: String,
        scheduleCode: String?,
        autoAnswer: Boolean,
        callResolution: Int,
        success: () -> Unit
    ) {
        conferenceConfig.callResolution = callResolution

        // set replaces entries, so mDataList must already hold at least three; a shorter list
        // throws IndexOutOfBoundsException here.
        conferenceConfig.mDataList.set(0, userData1)
        conferenceConfig.mDataList.set(1, userData2)
        conferenceConfig.mDataList.set(2, userData3)
        // false leaves autoAnswerString as it was; only the restart path clears it beforehand
        // through recoverConfig.
        if (autoAnswer) {
            conferenceConfig.autoAnswerString = "1"
        }

        conferenceConfig.isCaller = true
        conferenceConfig.scheduleCode = scheduleCode
        conferenceConfig.beCaller.clear()
        conferenceConfig.beCaller.addAll(callee)

        // The state is set before stateMachineCaller runs, so the machine starts from
        // CallerConferenceCheckOnGoing.
        MiriRenPSManager.STATE = PSState.CallerConferenceCheckOnGoing

        stateMachineCaller()

        CallEventCore.sendFailMessage("callCreate: success")
        // success is invoked as soon as stateMachineCaller returns, whatever the later outcome of
        // the call.
        success.invoke()
    }

    /**
     * 加入会议 -- [conferenceCode]: 会议链接信息
     */
    override fun joinConference(conferenceCode: String, success: () -> Unit, failure: (Exception) -> Unit) {
        DebugUtils.logI("joinConference:$conferenceCode", 1)
        // 首先判断网络是否可用
        if (NetworkUtils.isConnected(LeiaBoxUtils.getContext()).not()) {
            ToastUtils.show(LeiaBoxUtils.getContext().getString(R.string.network_is_not_available))
            val error = Exception(LeiaBoxUtils.getContext().getString(R.string.network_is_not_available))
            failure.invoke(error)
            CallEventCore.sendFailMessage("joinConference:${error.message}")
            return
        }

        // 系统是否在运行状态
        val isMainNoRunning = (MiriRenPSManager.STATE != PSState.MainRunning)
        // 呼叫时所需的用户信息
        val isError = (ExtUtils.isNullString(sdkConfig.currentInfo.no) || ExtUtils.isNullString(sdkConfig.currentInfo.name))

        // Unlike callCreate there is no restart branch: any state other than MainRunning fails,
        // including an outgoing call still in progress. The state is checked before the user info,
        // so a wrong state is the error reported when both fail.
        if (isMainNoRunning) {
            val error = Exception("joinConference state exception:${MiriRenPSManager.STATE}")
            failure.invoke(error)
            DebugUtils.logI(error.message ?: "", 1);
            CallEventCore.sendFailMessage("${error.message}")
        } else if (isError) {
            val error = Exception("userId or userName is empty")
            failure.invoke(error)
            DebugUtils.logI(error.message ?: "", 1)
            CallEventCore.sendFailMessage("joinConference ${error.message}")
        } else {
            joinBaseConference(conferenceCode, success, failure)
        }
    }

    /**
     * Java deserialization calls this, so a deserialized copy is swapped for the lazy singleton
     * and only one MiriRenPS stays in use.
     */
    private fun readResolve(): Any {
        return instance
    }
}
