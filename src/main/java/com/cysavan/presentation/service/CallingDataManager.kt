/*
 * Runs one video call as a single shared object. init creates the coroutine scope, the flash
 * helper and an InCallDataModel from a bundle. initListener registers the screen-sharing, network,
 * USB and phone-state listeners. requestData then starts a call, joins one or enters the media
 * channel, depending on MiriRenPS.callingState.callType. enterChannel registers cameras and screen
 * capture with CameraPlugin and makes this object the channel status and volume listener of
 * MediaEngineHolder, so engine callbacks end up here and are reposted as LiveDataBus events keyed
 * by name. destroy tears all of this down unless the floating window is showing, in which case it
 * only removes views.
 */
package com.cysavan.presentation.service

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.telephony.PhoneStateListener
import android.telephony.TelephonyCallback
import android.telephony.TelephonyManager

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.drasarex.hileiaps.R
import com.miriren.common.enginer.LeiaBoxEngine
import com.miriren.common.entity.proto.Enums
import com.miriren.common.utils.XLog
import com.cysavan.hileiaps.extensions.getMiriRenPSGlobalExceptionHandler
import com.cysavan.hileiaps.extensions.getMiriRenPSGlobalScope
import com.cysavan.hileiaps.floatview.CysavanFloat
import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.manager.enums.PSState
import com.cysavan.hileiaps.utils.DebugUtils
import com.cysavan.mediaengine.MediaEngineHolder
import com.cysavan.mediaengine.MediaViewHolder
import com.cysavan.mediaengine.api.ICameraEngine
import com.cysavan.mediaengine.api.IMediaEngine
import com.cysavan.mediaengine.engines.CameraPlugin
import com.cysavan.mediaengine.engines.NativeCameraEngine
import com.cysavan.mediaengine.engines.ScreenCaptureEngine
import com.cysavan.mediaengine.entity.MediaAudioVolumeInfo
import com.cysavan.mediaengine.entity.NetworkLost
import com.cysavan.mediaengine.entity.NetworkQuality
import com.cysavan.presentation.receiver.NetworkBroadReceiver
import com.cysavan.presentation.receiver.ScreenSharingBroadcastReceiver
import com.cysavan.presentation.receiver.USBBroadcastReceiver
import com.cysavan.presentation.ui.activity.BaseCallingActivity
import com.cysavan.presentation.utils.FlashUtils
import com.cysavan.presentation.utils.PermissionUtil
import com.cysavan.publiclib.base.AppManager
import com.cysavan.publiclib.entity.reqresult.CtrlResult
import com.cysavan.publiclib.livedatabus.LiveDataBus
import com.cysavan.publiclib.storage.SettingShared
import com.cysavan.publiclib.toast.ToastUtils
import com.cysavan.publiclib.utils.DeviceUtil
import com.cysavan.publiclib.utils.LeiaBoxUtils
import com.cysavan.publiclib.utils.permissions.InlineRequestPermissionException
import com.cysavan.publiclib.utils.permissions.requestPermissionsForResult

import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CallingDataManager private constructor() : IMediaEngine.ChannelStatusListener, IMediaEngine.ChannelVolumeListener {
    companion object {
        private const val TAG = "CallingDataManager"

        /**
         * PUBLICATION mode lets racing first callers each run the constructor, but every caller
         * gets back the first value stored.
         */
        val instance : CallingDataManager by lazy(mode = LazyThreadSafetyMode.PUBLICATION) { CallingDataManager() }

        /**
         * JvmName plus JvmStatic expose this to Java as a static CallingDataManager.instanceOf().
         */
        @JvmStatic
        @JvmName("instanceOf")
        fun getInstance(): CallingDataManager = instance
    }

    /**
     * Passed unchanged to both call and join; nothing shown reassigns it.
     */
    private var mSource = Enums.SessionSource.SESSION_MULTI
    /**
     * Both cameras are created in enterChannel and unregistered in leaveChannel; they stay null if
     * the channel was never entered.
     */
    private var backCamera : ICameraEngine? = null
    private var frontCamera : ICameraEngine? = null
    var inCallDataModel: InCallDataModel? = null

    /**
     * Created lazily in init and cancelled then nulled in destroy; every launch goes through
     * mScope?, so work requested while it is null is silently skipped.
     */
    private var mScope: CoroutineScope? = null
    private var mScreenSharingStatusReceiver: ScreenSharingBroadcastReceiver? = null
    private var mNetworkBroadReceiver: NetworkBroadReceiver? = null
    private var mUsbBroadcastReceiver: USBBroadcastReceiver? = null

    private var isNetworkConnected = false
    /**
     * Chooses the flashlight path: false drives the torch through FlashUtils, true goes through
     * the media engine.
     */
    private var isVideoOpen = false
    private var isFlashLightOpen = false
    var whiteBoardUri: Uri? = null
    var drawDataArray: CopyOnWriteArrayList<Any> = CopyOnWriteArrayList()
    private var currentCtrl: CtrlResult<String>? = null

    /**
     * While true, requestData does nothing and destroy only clears views, so the call keeps
     * running behind the floating window.
     */
    private var isShowFloatWindow = false

    // 手机通话状态
    private var mCurrentState : Int = TelephonyManager.CALL_STATE_IDLE
    private var customerPhoneStateListener31 : CustomPhoneStateListener? = null
    /**
     * Listener for devices below API 31; CustomPhoneStateListener below repeats the same state
     * logic for API 31 and above.
     */
    private val customerPhoneStateListener: PhoneStateListener = object : PhoneStateListener() {
        override fun onCallStateChanged(state: Int, incomingNumber: String?) {
            super.onCallStateChanged(state, incomingNumber)
            when (state) {
                // 通话结束后恢复媒体通道
                TelephonyManager.CALL_STATE_IDLE -> {
                    XLog.i(TAG, "CALL_STATE_IDLE!!!!!!!!!!")
                    mCurrentState = TelephonyManager.CALL_STATE_IDLE
                    // The speakerphone is forced back on before the channel resumes, so call audio
                    // after a phone call leaves the speaker.
                    setSpeakerphoneOn()
                    MediaEngineHolder.getInstance().mediaEngine?.resumeChannel()
                }

                TelephonyManager.CALL_STATE_OFFHOOK -> {
                    XLog.i(TAG, "CALL_STATE_OFFHOOK!!!!!!!!!!")
                    // An off-hook while the recorded state is still idle returns without pausing.
                    // Only an off-hook after a recorded ringing pauses, for example RINGING then
                    // OFFHOOK, and it records idle, so a second off-hook is ignored.
                    if (mCurrentState == TelephonyManager.CALL_STATE_IDLE) {
                        return
                    }
                    mCurrentState = TelephonyManager.CALL_STATE_IDLE
                    MediaEngineHolder.getInstance().mediaEngine?.pauseChannel()
                }

                // 忽略重复的响铃状态
                TelephonyManager.CALL_STATE_RINGING -> {
                    XLog.i(TAG, "CALL_STATE_RINGING!!!!!!!!!!")
                    if (TelephonyManager.CALL_STATE_RINGING == mCurrentState) {
                        return
                    }
                    mCurrentState = TelephonyManager.CALL_STATE_RINGING
                    MediaEngineHolder.getInstance().mediaEngine?.pauseChannel()
                }

                else -> mCurrentState = TelephonyManager.CALL_STATE_IDLE
            }
        }
    }

    val flashLightState: Boolean
        get() = isFlashLightOpen

    fun setVideoState(videoState: Boolean) {
        isVideoOpen = videoState
    }

    /**
     * Does nothing before init has created inCallDataModel.
     */
    fun initMediaEngineWithSessionConfig() {
        inCallDataModel?.initMediaEngineConfig(false)
    }

    /**
     * Callers must run init first, since startCall and joinCall store session ids that
     * enterChannel later looks up. A callType other than 0, 1 or 2 does nothing.
     */
    fun requestData() {
        if(isShowFloatWindow) return
        DebugUtils.logI("requestData callType:${MiriRenPS.callingState.callType}",
            1
        )
        when (MiriRenPS.callingState.callType) {
            // 主叫发起呼叫
            1 -> {
                startCall()
            }
            // 被叫加入房间
            2 -> {
                val channelId = MiriRenPS.callingState.channelId
                // A null or empty channel id skips joining. When the id is present, channelKey
                // must be non-null, because !! throws otherwise.
                if (channelId!= null && channelId.isNotEmpty()) {
                    val channelKey = MiriRenPS.callingState.channelKey
                    joinCall(channelId,channelKey!!)
                }
            }
            // 直接进入媒体通道
            0 -> {
                enterMediaChannel()

                // This is posted right after enterChannel launches its coroutine, so observers can
                // see it before the engine has actually entered the channel.
                LiveDataBus.get<Any?>("enterInCallStatus").postValue(true)
            }
        }
    }

    /**
     * Broadcast receivers are created only when absent, while the phone-state listener is
     * registered on every call.
     */
    fun initListener() {
        registerBroadcastReceiver() //注册监听广播
        DebugUtils.logI("CallingDataManager initListener")
        //获取状态管理服务
        registerPhoneStateReceiver()
    }
    fun setCtrlLiveData(ctrlResult: CtrlResult<String>?) {
        currentCtrl = ctrlResult
    }

    fun getLastCtrl(): CtrlResult<String>? {
        return currentCtrl
    }

    /**
     * Uses the quality level from callingState; does nothing when the model has not been created.
     */
    fun openCamera() {
        DebugUtils.logI("openCamera ",
            1
        )
        inCallDataModel?.openCamera(MiriRenPS.callingState.qualityLevel, true)
    }

    /**
     * The scope and model are created only when missing, so the bundle is read once per session;
     * FlashUtils is set up again and its listener replaced on every call.
     */
    fun init(bundle: Bundle?) {
        DebugUtils.logI("CallingDataManager init")
        if (mScope == null) {
            mScope = CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineName("CallingData"))
        }
        FlashUtils.init(LeiaBoxUtils.getContext())
        FlashUtils.setFlashChangeStateListener(object : FlashUtils.FlashLightStateChanged{
            override fun onFlashLightStateChanged(onOff: Boolean) {
                LiveDataBus.get<Any?>("flashLightStateChanged").postValue(onOff);
            }

        })
        if (inCallDataModel == null) {
            inCallDataModel = InCallDataModel()
            inCallDataModel?.initBundleData(bundle)
        }
    }

    /**
     * Runs only from onJoinChannelSuccess. Example: with auto preview on, a camera list of 3
     * entries opens the F400 path and 2 or fewer opens the H100 path; with auto preview off,
     * neither runs.
     */
    private fun initUsbCamera() {
       DebugUtils.logI("initUsbCamera",1)
        mScope?.launch {
            withContext(Dispatchers.IO){
                // async followed at once by await just runs the settings read in order on the IO
                // dispatcher.
                val enableUsbCamera = async {
                    SettingShared.isEnableUSBCamera(LeiaBoxUtils.getContext())
                }.await()
                if(enableUsbCamera) {
                    UsbModelManager.scanAttachedDevice {
                        if (CameraPlugin.getInstance().cameraList.size > 2 && MiriRenPS.externalConfig.usbCameraAutoPreviewMode) {
                            inCallDataModel?.autoOpenF400Camera()
                        } else if (CameraPlugin.getInstance().cameraList.size <= 2 && MiriRenPS.externalConfig.usbCameraAutoPreviewMode) {
                            inCallDataModel?.autoOpenH100Camera()
                        }
                    }
                }
            }
        }
    }

    /**
     * The returned session id goes into conferenceConfig, where enterChannel and the
     * permission-refusal hangup read it.
     */
    private fun startCall() {
        DebugUtils.logI("startCall 呼叫人Id:${MiriRenPS.callingState.sCalledUserIds.toTypedArray().contentToString()}",
            1
        )
        MiriRenPS.conferenceConfig.mSessionId = (LeiaBoxEngine.getInstance().callManager().call(mSource, "", MiriRenPS.callingState.sCalledUserIds.toTypedArray()))
        DebugUtils.logI("startCall end mSessionId:${MiriRenPS.conferenceConfig.mSessionId}",
            1
        )
    }

    /**
     * As with startCall, the session id returned by join replaces mSessionId.
     */
    private fun joinCall(roomId:String, roomKey:Int) {
        DebugUtils.logI("joinCall roomId:$roomId,roomKey:${roomKey}",
            1
        )
        MiriRenPS.conferenceConfig.mSessionId =(LeiaBoxEngine.getInstance().callManager().join(mSource, "", roomId,roomKey,false))
    }

    fun enterMediaChannel() {
        DebugUtils.logI("enterMediaChannel 初始化摄像头引擎,进入音视频Channel ",
            1
        )
        // The CBR setting is read here and passed to the engine as enableCBR.
        val hardwareAudioFrame = SettingShared.isEnableCBR(LeiaBoxUtils.getContext())
        enterChannel(MiriRenPS.callingState.qualityLevel,hardwareAudioFrame)

    }

    /**
     * Runs on Main because it asks the current activity for camera permission. A refusal throws
     * InlineRequestPermissionException, handled below; other exceptions fail only this child,
     * since the scope uses a SupervisorJob.
     */
    private fun enterChannel(qualityLevel: Int,enableCBR:Boolean) {
        XLog.i(TAG, "enterChannel")
        mScope?.launch(Dispatchers.Main) {
            try {
                var currentActivity = AppManager.getAppManager().currentActivity()
                // The permission request happens only when the foreground activity is a calling
                // activity; otherwise cameras are set up without asking.
                if (currentActivity is BaseCallingActivity && currentActivity.isCallingActivity()) {
                    (currentActivity as FragmentActivity).requestPermissionsForResult(
                        *PermissionUtil.getCameraPermission()
                    )
                }
                backCamera = NativeCameraEngine(LeiaBoxUtils.getContext(), false) //获取后置摄像头
                CameraPlugin.getInstance().registerCamera(backCamera)
                frontCamera = NativeCameraEngine(LeiaBoxUtils.getContext(), true) //获取前置摄像头
                CameraPlugin.getInstance().registerCamera(frontCamera)

                CameraPlugin.getInstance().screenCapture = ScreenCaptureEngine(LeiaBoxUtils.getContext())
                val curCallSession = LeiaBoxEngine.getInstance().callManager()
                    .getSessionById(MiriRenPS.conferenceConfig.mSessionId)
                // If no session matches mSessionId, the cameras stay registered but the engine
                // never enters a channel.
                if (curCallSession != null) {
                    MiriRenPS.conferenceConfig.roomId = curCallSession.roomId
                    val arDataDir = LeiaBoxUtils.getSettingManager().arDataDir
                    val arFile = File(arDataDir)
                    if (!arFile.exists()) arFile.mkdirs()
                    val userID: String = LeiaBoxEngine.getInstance().accountManager().userInfo.userID
                    // The listeners are attached before enterChannel so that the earliest join and
                    // quality callbacks reach this object.
                    MediaEngineHolder.getInstance().setChannelListener(this@CallingDataManager,this@CallingDataManager)
                    MediaEngineHolder.getInstance().enterChannel(
                        userID, curCallSession.roomId,qualityLevel, enableCBR, arDataDir
                    )
                    if (MediaEngineHolder.getInstance().videoSourceList.size > 0) {
                        for (iVideoSourceEngine in MediaEngineHolder.getInstance().videoSourceList) {
                            // Only non-null scanner data is forwarded, as the "scan_data" event.
                            iVideoSourceEngine.setScannerDeviceCallback { data ->
                                if (data != null) {
                                    LiveDataBus.get<Any?>("scan_data").postValue(data)
                                }
                            }
                        }
                    }
                }
            } catch (e: InlineRequestPermissionException) {
                ToastUtils.show(LeiaBoxUtils.getContext().getString(R.string.label_camera_permission_refuse_hint))
                // Hangs up only when startCall or joinCall actually stored a session id.
                if (MiriRenPS.conferenceConfig.mSessionId.isNotEmpty()) {
                    DebugUtils.logI("endCall mSessionId:" + MiriRenPS.conferenceConfig.mSessionId)
                    LeiaBoxEngine.getInstance().callManager().hangup(MiriRenPS.conferenceConfig.mSessionId)
                }
            }
        }
    }

    /**
     * Order matters here. The scope is cancelled before leaveChannel and releaseMediaEngine, so
     * later async work cannot use mScope. The listeners are unregistered last.
     */
    fun destroy() {
        if(isShowFloatWindow) {
            MediaViewHolder.getInstance().removeAllView()
            return
        }
        DebugUtils.logI("CallingDataManager destroy",1)
        CysavanFloat.dismiss(FloatVideoWindowService::class.java.simpleName)
        val intent = Intent(LeiaBoxUtils.getContext(), FloatVideoWindowService::class.java)
        LeiaBoxUtils.getContext().stopService(intent)
        if (inCallDataModel != null) {
            inCallDataModel!!.onClear()
            inCallDataModel = null
        }
        // Cancelling drops any pending flashlight or USB coroutines from this session.
        if (mScope != null) {
            mScope!!.cancel()
            mScope = null
        }
        leaveChannel()
        releaseMediaEngine()
        unregisterPhoneStateReceiver()
        unregisterReceiver()
        isVideoOpen = false
        isFlashLightOpen = false

    }

    fun setShowFloatWindow(showFloatWindow: Boolean) {
        isShowFloatWindow = showFloatWindow
    }

    fun isShowingFloatWindow() : Boolean{
        return isShowFloatWindow
    }

    /**
     * Lets callers set the previous state that the phone listeners compare against, which decides
     * whether the next off-hook or ringing pauses the channel.
     */
    fun setCurrentState(state: Int) {
        mCurrentState = state
    }

    /**
     * The channel listeners are cleared last, after cameras and flash are released, so no engine
     * callback reaches this object once teardown starts.
     */
    private fun leaveChannel() {
        DebugUtils.logI("leaveChannel",1)
        if (CameraPlugin.getInstance().screenCapture != null && CameraPlugin.getInstance().screenCapture != null) {
            CameraPlugin.getInstance().screenCapture.release()
        }
        // closeFlashLight returns early when the flash is already off, so this call is harmless
        // when it was never opened.
        MediaViewHolder.getInstance().leaveChannel()
        closeFlashLight()
        FlashUtils.releaseFlashLight()
        MediaEngineHolder.getInstance().closeCamera()
        CameraPlugin.getInstance().unRegisterCamera(backCamera)
        CameraPlugin.getInstance().unRegisterCamera(frontCamera)
        MediaEngineHolder.getInstance().setChannelListener(null,null)
    }

    private fun setSpeakerphoneOn() {
        val audioManager =
            LeiaBoxUtils.getContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        if (audioManager != null) {
            audioManager.isSpeakerphoneOn = true
        }
    }

    /**
     * Uses the global scope because destroy has already cancelled mScope by the time this runs.
     */
    private fun releaseMediaEngine() {
        XLog.i(TAG, "releaseMediaEngine")
        getMiriRenPSGlobalScope().launch(getMiriRenPSGlobalExceptionHandler()) {
            destroyMediaEngine()
        }
    }

    private fun destroyMediaEngine() {
        MediaEngineHolder.getInstance().destroy()
    }

    /**
     * Each receiver is created and registered only while its field is null; unregisterReceiver
     * clears the fields, so a later initListener registers fresh ones.
     */
    private fun registerBroadcastReceiver() {
        //注册截屏共享状态广播接收服务
        if (mScreenSharingStatusReceiver == null) {
            mScreenSharingStatusReceiver = ScreenSharingBroadcastReceiver()
            mScreenSharingStatusReceiver?.registerScreenSharingReceiver(LeiaBoxUtils.getContext())
            mScreenSharingStatusReceiver?.setScreenSharingListener(object : ScreenSharingBroadcastReceiver.OnScreenSharingStatusListener {
                override fun onStarted() {
                    ToastUtils.show(LeiaBoxUtils.getContext().getString(R.string.label_start_screenshare))
                    inCallDataModel?.switchScreenSharing(true,MiriRenPS.conferenceConfig.selfUserId)
                }

                override fun onError(err: Int) {
                    ToastUtils.show(LeiaBoxUtils.getContext().getString(R.string.label_error_screenshare))
                    // Error and cancel also reset the engine through stopScreenSharing, while
                    // onStopped only updates the model.
                    stopScreenSharing()
                    inCallDataModel?.switchScreenSharing(false,MiriRenPS.conferenceConfig.selfUserId)
                }


                override fun onStopped() {
                    ToastUtils.show(LeiaBoxUtils.getContext().getString(R.string.label_stop_screenshare))
                    inCallDataModel?.switchScreenSharing(false,MiriRenPS.conferenceConfig.selfUserId)
                }

                override fun onCancelled() {
                    ToastUtils.show(LeiaBoxUtils.getContext().getString(R.string.label_cancel_screenshare))
                    stopScreenSharing()
                    inCallDataModel?.switchScreenSharing(false,MiriRenPS.conferenceConfig.selfUserId)
                }

            })
        }
        if (mNetworkBroadReceiver == null) {
            mNetworkBroadReceiver = NetworkBroadReceiver()
            mNetworkBroadReceiver?.registerNetworkReceiver(LeiaBoxUtils.getContext())
            // The hint is used only for the log line. Types 1 and 2 get a mobile or Wi-Fi message
            // and every other type gets an empty hint; the connected flag is always posted.
            mNetworkBroadReceiver?.setConnectListener { connected, type ->
                isNetworkConnected = connected
                var hint: String? = ""
                when (type) {
                    1 -> hint = if (connected) "移动网络已连接！" else "移动网络已断开！"
                    2 -> hint = if (connected) "Wifi网络已连接！" else "Wifi网络已断开！"
                    else -> hint = ""
                }
                XLog.i(
                    "CallingDataManager",
                    "NetworkStatusChanged, type:$type, hint:$hint"
                )
                LiveDataBus.get<Any?>("networkConnectChanged").postValue(connected)

            }
        }
        //USB设备监听
        if (mUsbBroadcastReceiver == null) {
            mUsbBroadcastReceiver = USBBroadcastReceiver()
            mUsbBroadcastReceiver?.registerUsbReceiver(LeiaBoxUtils.getContext())
            mUsbBroadcastReceiver?.setUsbListener { device, attached ->
                if (attached == USBBroadcastReceiver.State.ATTACHED) {
                    if (DeviceUtil.isUVC(device)) {
                        UsbModelManager.checkUsbPermission(device)
                        UsbModelManager.enableUsbCamera(device, LeiaBoxUtils.getContext())
                        DebugUtils.logI("ATTACHED:" + CameraPlugin.getInstance().cameraList.size,1)
                        if (CameraPlugin.getInstance().cameraList.size > 2 && MiriRenPS.externalConfig.usbCameraAutoPreviewMode) {
                            inCallDataModel?.autoOpenF400Camera()
                        }
                    }
                } else {
                    if (DeviceUtil.isUVC(device)) {
                        UsbModelManager.disableUsbCamera(device)
                        if (MiriRenPS.externalConfig.usbCameraAutoPreviewMode) {
                            DebugUtils.logI("DETACHED:" + CameraPlugin.getInstance().cameraList.size,1)
                            // The fallback runs only while the camera is open and enabled, auto
                            // preview is on and 2 or fewer cameras remain. It then restores
                            // cameraList[0], so that list must not be empty.
                            if (MiriRenPS.callingState.isCameraOpen && CameraPlugin.getInstance().cameraList.size <= 2 && MiriRenPS.callingState.isCameraEnable) {
                                MiriRenPS.callingState.isCameraEnable = false
                                MiriRenPS.callingState.isFrontCamera = false
                                inCallDataModel?.restoreCamera(MiriRenPS.callingState.qualityLevel, CameraPlugin.getInstance().cameraList[0])
                            }
                        }
                    }
                }
            }
        }
    }

    //注册手机状态广播接收服务
    private fun registerPhoneStateReceiver() {
        val currentTelephonyManager =
            LeiaBoxUtils.getContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // On API 31 (S) and above, a TelephonyCallback is registered on the main executor; older
        // versions use PhoneStateListener with LISTEN_CALL_STATE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            customerPhoneStateListener31 = CustomPhoneStateListener()
            currentTelephonyManager.registerTelephonyCallback(
                ContextCompat.getMainExecutor(LeiaBoxUtils.getContext()),
                customerPhoneStateListener31!!
            )
        } else {
            DebugUtils.logI("CallingDataManager PhoneStateListener")
            currentTelephonyManager.listen(
                customerPhoneStateListener,
                PhoneStateListener.LISTEN_CALL_STATE
            )
        }
    }

    private fun unregisterPhoneStateReceiver() {
        val currentTelephonyManager =
            LeiaBoxUtils.getContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // If no API 31 callback was ever registered, the elvis return leaves quietly.
            currentTelephonyManager.unregisterTelephonyCallback(
                customerPhoneStateListener31 ?: return
            )
        } else {
            currentTelephonyManager.listen(
                customerPhoneStateListener,
                PhoneStateListener.LISTEN_NONE
            )
        }
    }

    /**
     * Each receiver is unregistered with the application context it was registered with, and its
     * field is nulled so a later registration is allowed.
     */
    private fun unregisterReceiver() {
        if (mScreenSharingStatusReceiver != null) {
            mScreenSharingStatusReceiver?.unregisterScreenSharingReceiver(LeiaBoxUtils.getContext())
            mScreenSharingStatusReceiver = null
        }
        if (mNetworkBroadReceiver != null) {
            mNetworkBroadReceiver?.unregisterNetworkReceiver(LeiaBoxUtils.getContext())
            mNetworkBroadReceiver = null
        }
        if (mUsbBroadcastReceiver != null) {
            mUsbBroadcastReceiver?.unregisterUsbReceiver(LeiaBoxUtils.getContext())
            mUsbBroadcastReceiver = null
        }
    }

    /**
     * Acts only when the camera is closed, and passes the negation of isScreenSharing as the
     * target state.
     */
    fun stopScreenSharing() {
        XLog.i(TAG, "stopScreenSharing")
        if(!MiriRenPS.callingState.isCameraOpen) inCallDataModel?.switchScreenSharingEngine(
            MiriRenPS.callingState.qualityLevel,
            !MiriRenPS.callingState.isScreenSharing
        )
    }

    /**
     * The flag is set before dispatching. The FlashUtils path reports changes through the listener
     * set in init, while the engine path posts "flashLightStateChanged" itself.
     */
    fun openFlashLight() {
        DebugUtils.logI("openFlashLight:" + isFlashLightOpen,1)
        isFlashLightOpen = true
        if (!isVideoOpen) {
            FlashUtils.open()
        } else {
            // With video on and mScope null, the flag still becomes true but the engine never gets
            // the request.
            mScope?.launch {
                withContext(Dispatchers.IO) {
                    DebugUtils.logI("CameraEngine:openFlashLight")
                    MediaEngineHolder.getInstance().openFlashLight()
                    LiveDataBus.get<Any?>("flashLightStateChanged").postValue(true);
                }
            }
        }
    }

    fun closeFlashLight() {
        DebugUtils.logI("closeFlashLight:" + isFlashLightOpen,1)
        // The early return makes closing idempotent; openFlashLight has no matching guard.
        if (!isFlashLightOpen) {
            return
        }
        isFlashLightOpen = false
        if (!isVideoOpen) {
            FlashUtils.close()
        } else {
            mScope?.launch {
                withContext(Dispatchers.IO) {
                    MediaEngineHolder.getInstance().closeFlashLight()
                    LiveDataBus.get<Any?>("flashLightStateChanged").postValue(false);
                }
            }
        }
    }

    /**
     * Moves MiriRenPS.state from each waiting-to-join state to its success state and ignores other
     * states. It then posts the event, enters cooperation mode and starts the USB camera scan, so
     * USB auto preview only happens after a join.
     */
    override fun onJoinChannelSuccess() {
        DebugUtils.logI("ChannelStatusListener onJoinChannelSuccess")
        when(MiriRenPS.state) {
            PSState.CallerConferenceWaitingJoinChannel -> {
                // Only the caller path copies the room id and key from the current session into
                // conferenceConfig; the key is stored as a string.
                val curCallSession = LeiaBoxUtils.getCallManager().curCallSession
                MiriRenPS.conferenceConfig.roomId = curCallSession.roomId
                MiriRenPS.conferenceConfig.roomKey = "${curCallSession.roomKey}"
                MiriRenPS.getInstance().state = PSState.CallerConferenceJoinChannelSucceeded
            }
            PSState.CalleeConferenceWaitingJoinChannel -> {
                MiriRenPS.getInstance().state = PSState.CalleeConferenceJoinChannelSucceeded
            }
            PSState.JoinMeetingWaitingJoinChannel -> {
                MiriRenPS.getInstance().state = PSState.JoinMeetingLaunchLeiaTalkSucceeded
            }
            else -> {}
        }
        LiveDataBus.get<Any?>("onJoinChannelSuccess").postValue(true);
        enterCooperationMode()
        initUsbCamera()
    }

    override fun onNetworkQuality(entity: NetworkQuality) {
        val quality: Int
        if (entity.userId == "0") {  // 本地网络质量
            // Reports the larger of the two link values. For example, up 2 and down 4 posts 4;
            // equal values post either one.
            quality = if (entity.upLinkQuality != entity.downLinkQuality) {
                if (entity.upLinkQuality > entity.downLinkQuality) {
                    entity.upLinkQuality
                } else {
                    entity.downLinkQuality
                }
            } else {
                entity.upLinkQuality
            }
            LiveDataBus.get<Any?>("onNetworkQuality").postValue(quality);
        }
    }

    /**
     * Forwarded as is, including null.
     */
    override fun onRtcStats(entity: NetworkLost?) {
        LiveDataBus.get<Any?>("onRtcStats").postValue(entity);
    }

    /**
     * 进入协作模式
     */
    private fun enterCooperationMode() {
        DebugUtils.logI("enterCooperationMode",1)
        // The flag is set even when no cooperation info exists to post.
        MiriRenPS.callingState.isCooperationInfoValid =true
        val callSession = LeiaBoxEngine.getInstance().callManager().curCallSession
        if (callSession != null && callSession.channelCooperationInfo != null) {
            LiveDataBus.get<Any?>("channel_cooperation_mode_change").postValue(callSession.channelCooperationInfo)
        }
    }

    /**
     * An inner class so it writes the outer mCurrentState, keeping the previous-state logic
     * identical to the legacy listener.
     */
    inner class CustomPhoneStateListener : TelephonyCallback(), TelephonyCallback.CallStateListener {
        override fun onCallStateChanged(state: Int) {

            when (state) {
                TelephonyManager.CALL_STATE_IDLE -> {
                    XLog.i(TAG, "CALL_STATE_IDLE!!!!!!!!!!")
                    mCurrentState = TelephonyManager.CALL_STATE_IDLE
                    setSpeakerphoneOn()
                    MediaEngineHolder.getInstance().mediaEngine?.resumeChannel()
                }

                TelephonyManager.CALL_STATE_OFFHOOK -> {
                    XLog.i(TAG, "CALL_STATE_OFFHOOK!!!!!!!!!!")
                    // Same rule as the legacy listener: an off-hook pauses only after a recorded
                    // ringing, then records idle.
                    if (mCurrentState == TelephonyManager.CALL_STATE_IDLE) {
                        return
                    }
                    mCurrentState = TelephonyManager.CALL_STATE_IDLE
                    MediaEngineHolder.getInstance().mediaEngine?.pauseChannel()
                }

                // 忽略重复的响铃状态
                TelephonyManager.CALL_STATE_RINGING -> {
                    XLog.i(TAG, "CALL_STATE_RINGING!!!!!!!!!!")
                    if (TelephonyManager.CALL_STATE_RINGING == mCurrentState) {
                        return
                    }
                    mCurrentState = TelephonyManager.CALL_STATE_RINGING
                    MediaEngineHolder.getInstance().mediaEngine?.pauseChannel()
                }

                else -> mCurrentState = TelephonyManager.CALL_STATE_IDLE
            }
        }
    }

    override fun onAudioVolumeIndication(
        speakers: List<MediaAudioVolumeInfo>?,
        totalVolume: Int
    ) {
        // A null speaker list is dropped; only the list is posted, not totalVolume.
        if(speakers != null) LiveDataBus.get<Any?>("onAudioVolumeIndication").postValue(speakers)
    }
}
