/*
 * Prepares and drives the media side of a call from shared calling state held in MiriRenPS.
 * initBundleData copies launch extras into that state, then calls initMediaEngineConfig, which
 * builds a media engine and view through setUpMediaEngine and afterwards pushes resolution,
 * bitrate and codec settings via initMediaConfig. The camera and screen-share methods ask the
 * current call session to switch the local video source, and start or stop capture on
 * MediaEngineHolder only when the session returns 0. Results are posted as Bundles holding
 * "retCode" and "isOpen" on the LiveDataBus keys "camera_state" and "screen_share_state", and a
 * refused camera permission ends the call through endCall.
 */
package com.cysavan.presentation.service

import android.content.Context
import android.os.Bundle
import com.miriren.common.enginer.LeiaBoxEngine
import com.miriren.common.entity.proto.EntityOuterClass
import com.miriren.common.utils.XLog
import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.utils.DebugUtils
import com.cysavan.mediaengine.MediaEngineHolder
import com.cysavan.mediaengine.MediaViewHolder
import com.cysavan.mediaengine.api.ICameraEngine
import com.cysavan.mediaengine.api.IMediaEngine
import com.cysavan.mediaengine.api.IMediaView
import com.cysavan.mediaengine.engines.CameraPlugin
import com.cysavan.mediaengine.engines.F400USBCameraEngine
import com.cysavan.mediaengine.entity.EngineConfigInfo
import com.cysavan.mediaengine.entity.MediaConfig
import com.cysavan.mediaengine.leiartcimpl.LeiaRtcMediaEngine
import com.cysavan.mediaengine.leiartcimpl.LeiaRtcViewManager
import com.cysavan.presentation.ui.activity.BaseCallingActivity
import com.cysavan.presentation.utils.PermissionUtil
import com.cysavan.publiclib.base.AppManager
import com.cysavan.publiclib.livedatabus.LiveDataBus
import com.cysavan.publiclib.storage.SettingShared
import com.cysavan.publiclib.toast.ToastUtils
import com.cysavan.publiclib.utils.LeiaBoxUtils
import com.cysavan.publiclib.utils.permissions.InlineRequestPermissionException
import com.cysavan.publiclib.utils.permissions.requestPermissionsForResult
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class InCallDataModel {
    companion object {
        private const val TAG = "InCallDataModel"
    }

    /**
     * Runs on IO with a SupervisorJob, so one failing launch does not cancel its siblings; only
     * coroutines started here are stopped by onClear, not the Main-scope ones created in
     * openCamera and restoreCamera.
     */
    private val viewModelScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    fun onClear() {
        viewModelScope.cancel()
    }


    fun initBundleData(
        bundle: Bundle?
    ) {
        DebugUtils.logI("onActivity initBundleData", 1)
        // With a null bundle, callType and the related ids keep whatever values the shared state
        // already held, and the engine setup below still runs on those values.
        if (bundle != null) {
            MiriRenPS.callingState.callType = bundle.getInt("call_type", 0)
            if (MiriRenPS.callingState.callType == 1) {
                // The list is cleared before filling, so ids from an earlier call never mix with
                // this one; a missing "call_id_list" leaves it empty.
                MiriRenPS.callingState.sCalledUserIds.clear()
                val list = bundle.getStringArrayList("call_id_list")
                if (list != null) {
                    for (id in list) {
                        MiriRenPS.callingState.sCalledUserIds.add(id)
                    }
                }
            } else if (MiriRenPS.callingState.callType == 2) {
                MiriRenPS.callingState.channelId = bundle.getString("channelId")
                MiriRenPS.callingState.channelKey = bundle.getInt("channelKey")
                DebugUtils.logI("被邀请人 Join channelId:" + MiriRenPS.callingState.channelId + " ," + MiriRenPS.callingState.channelKey, 1)
            }
        }
        // Chooses the config source: callType 1 uses the account's stored engine config, while
        // every other value, including 0 when the extra is absent, reads it from the current call
        // session.
        if (MiriRenPS.callingState.callType == 1) {
            initMediaEngineConfig()
        } else {
            initMediaEngineConfig(false)
        }
    }

    fun initMediaEngineConfig(isLocalConfig: Boolean = true) {
        XLog.i(
            TAG,
            "initMediaEngineWithLocalConfig:" + isLocalConfig
        )
        if (isLocalConfig) {
            setUpMediaEngine(
                LeiaBoxUtils.getContext(), MiriRenPS.conferenceConfig.selfUserId,
                LeiaBoxUtils.getAccountManager().mediaEngineConfigInfo
            )
        } else {
            // If no call session exists yet, no engine is built, but initMediaConfig still runs
            // and applies its settings to whatever engine the holder already has.
            val callSession = LeiaBoxEngine.getInstance().callManager().getCurCallSession();
            if (callSession != null) {
                setUpMediaEngine(
                    LeiaBoxUtils.getContext(), MiriRenPS.conferenceConfig.selfUserId,
                    callSession.mediaEngineConfigInfo
                )
            }
        }
        // Runs after setUpMediaEngine so the settings land on the engine just installed in
        // MediaEngineHolder; if there is no engine, the config is built and then dropped.
        initMediaConfig()
    }

    private fun initMediaConfig() {
        DebugUtils.logI("initMediaConfig", 1)
        val config = MediaConfig()
        val enableRetouch: Boolean =
            SettingShared.isEnableRetouch(LeiaBoxUtils.getContext())
        config.enableBeauty = enableRetouch
        // The second stream is always turned off here, whatever the stored settings say.
        config.enableSecondStream = false

        config.hwEncode = SettingShared.isEnableHardwareEncode(LeiaBoxUtils.getContext())
        config.hwDecode = SettingShared.isEnableHardwareDecode(LeiaBoxUtils.getContext())
        config.fps = SettingShared.getCallFps(LeiaBoxUtils.getContext())
        var resolution: Int = MiriRenPS.conferenceConfig.callResolution
        // The conference value wins only when it is 0, 1 or 2; otherwise the stored setting is
        // used, e.g. callResolution 5 with a stored value of 1 gives 1280x720.
        if (resolution < 0 || resolution >= 3) {
            resolution = SettingShared.getCallResolution(LeiaBoxUtils.getContext())
        }

        // These defaults stay in place when the stored setting is also outside 0..2, so any
        // unknown value ends up as 640x360.
        var w = 640
        var h = 360
        when (resolution) {
            0 -> {
                w = 640
                h = 360
            }
            1 -> {
                w = 1280
                h = 720
            }
            2 -> {
                w = 1920
                h = 1080
            }
        }
        config.width = w
        config.height = h
        config.maxBitRate = SettingShared.getCallMaxBps(LeiaBoxUtils.getContext())
        config.minBitRate = SettingShared.getCallMinBps(LeiaBoxUtils.getContext())
        // Fixed report interval for engine statistics, not taken from settings.
        config.reportInterval = 5000

        val mediaEngine: IMediaEngine? = MediaEngineHolder.getInstance().mediaEngine
        if (mediaEngine != null) {
            mediaEngine.mediaConfig = config
        }
    }

    private fun setUpMediaEngine(
        context: Context,
        userID: String,
        configInfo: EntityOuterClass.Entity.MediaEngineConfigInfo
    ) {
        XLog.i(
            TAG,
            "setUpMediaEngine userId=%s",
            userID
        )
        var mediaView: IMediaView? = null
        var mediaEngine: IMediaEngine? = null
        var mediaSdkInfo: EngineConfigInfo? = null
        // media type 3 is LeiaRTC, the only supported engine
        if (configInfo.mediaType == 3) {
            XLog.i(TAG, "setUpMediaEngine LeiaRTC")
            mediaEngine = LeiaRtcMediaEngine(context, MiriRenPS.SDKConfig.aecOnOff)
            mediaView = LeiaRtcViewManager(context, userID)
            mediaSdkInfo = EngineConfigInfo(3)
            mediaSdkInfo.appKey = configInfo.leiartc.appKey
            mediaSdkInfo.appSecret = configInfo.leiartc.appId
            mediaSdkInfo.serverAddressCount = configInfo.leiartc.serverAddressCount
            mediaSdkInfo.serverAddressList = configInfo.leiartc.serverAddressList
            mediaSdkInfo.logPath =
                LeiaBoxUtils.getSettingManager().leiartcLogPath
            XLog.i(
                TAG,
                "leiartcLogPath LeiaRTC:" + LeiaBoxUtils.getSettingManager().leiartcLogPath
            )
        } else {
            // For any other media type, no engine or view is built and the holders keep their
            // previous contents; the bus message lets observers react to the failed setup.
            XLog.i(TAG, "rtc type is not support:" + configInfo.mediaType)
            LiveDataBus.get<Any?>("msg_rtc_setup").postValue(true);
        }

        if (mediaSdkInfo != null) {
            mediaSdkInfo.rootPath = LeiaBoxUtils.getSettingManager().rootDir
        }

        if (mediaEngine != null) {
            // The old engine is destroyed before being replaced, so only one engine instance is
            // live in the holder at a time.
            if (MediaEngineHolder.getInstance().mediaEngine != null) {
                MediaEngineHolder.getInstance().mediaEngine.destroy()
            }
            MediaEngineHolder.getInstance().mediaEngine = (mediaEngine)
            // init runs on the holder's new engine and gets mediaSdkInfo, which is never null here
            // because both are set together in the type-3 branch.
            MediaEngineHolder.getInstance().mediaEngine.init(mediaSdkInfo)
            XLog.i(
                TAG, "setUpMediaEngine mediaEngine init finish version: %s",
                mediaEngine.version
            )
        }

        if (mediaView != null) {
            if (MediaViewHolder.getInstance().mediaView != null) {
                // The previous view has its views removed but is not otherwise torn down before
                // the new one replaces it.
                MediaViewHolder.getInstance().mediaView.removeAllView()
            }
            MediaViewHolder.getInstance().mediaView = (mediaView)
            MediaViewHolder.getInstance().mediaView.init()
            XLog.i(TAG, "setUpMediaEngine mediaView init finish")
        }

        MediaEngineHolder.getInstance().setContext(LeiaBoxUtils.getContext())
        val volume = MiriRenPS.SDKConfig.volume
        // Volume is applied only within 0..200 inclusive, e.g. 250 is skipped and the engine keeps
        // its own level; this also runs when the setup above built nothing, and then targets the
        // engine already held.
        if (volume in 0..200) {
            MediaEngineHolder.getInstance().mediaEngine?.adjustPlaybackSignalVolume(MiriRenPS.SDKConfig.volume)
        }
    }

    fun switchScreenSharing(onOff: Boolean, id: String) {
        // Runs on the IO scope, so the caller does not block on the session call and gets no
        // result back.
        viewModelScope.launch {
            val callingSession = LeiaBoxUtils.getCallManager().getCurCallSession()
            if (callingSession != null) {
                callingSession.switchScreenSharing(onOff, id)
            }
        }
    }

    fun switchScreenSharingEngine(qualityLevel: Int, onOff: Boolean) {
        // Unlike switchScreenSharing, this runs synchronously on the caller's thread, and it posts
        // nothing at all when there is no current call session.
        val callingSession = LeiaBoxUtils.getCallManager().getCurCallSession()
        if (callingSession != null) {
            if (onOff) {
                val ret =
                    callingSession.switchCamera(MiriRenPS.conferenceConfig.selfUserId, true)
                // Capture starts only when the session accepts the switch with 0, but the state
                // Bundle is posted for every return code so observers can show a failure.
                if (ret == 0) {
                    MediaEngineHolder.getInstance().startScreenCapture(
                        qualityLevel,
                        CameraPlugin.getInstance().screenCapture as ICameraEngine
                    )
                }
                val resultData = Bundle()
                resultData.putInt("retCode", ret)
                resultData.putBoolean("isOpen", true)
                LiveDataBus.get<Any?>("screen_share_state")
                    .postValue(resultData)
            } else {
                val ret =
                    callingSession.switchCamera(MiriRenPS.conferenceConfig.selfUserId, false)
                // Capture is stopped only on a 0 return; on any other value the capture keeps
                // running while "isOpen" false is still posted.
                if (ret == 0) {
                    MediaEngineHolder.getInstance().stopScreenCapture()
                }
                val resultData = Bundle()
                resultData.putInt("retCode", ret)
                resultData.putBoolean("isOpen", false)
                LiveDataBus.get<Any?>("screen_share_state")
                    .postValue(resultData)
            }
        }
    }

    fun autoOpenF400Camera() {
        viewModelScope.launch {
            DebugUtils.logI("autoOpenF400Camera", 1)
            // Acts only when at least one listed camera is an F400 engine and the camera is
            // currently enabled; otherwise the coroutine ends without changes.
            if (CameraPlugin.getInstance().cameraList.any { it is F400USBCameraEngine }) {
                if (MiriRenPS.callingState.isCameraEnable) {
                    MiriRenPS.callingState.isCanFocus = false
                    // Both flags are cleared before the 200 ms wait so that other code reading
                    // them during the wait sees the camera as busy.
                    MiriRenPS.callingState.isCameraEnable = false
                    delay(200)
                    if(!MiriRenPS.callingState.isCameraOpen) {
                        openCamera(MiriRenPS.callingState.qualityLevel, true, needPermission = false)
                    } else {
                        // When the camera is already open it is restored on the first listed
                        // camera, which need not be the F400 engine found above.
                        restoreCamera(MiriRenPS.callingState.qualityLevel, CameraPlugin.getInstance().cameraList[0])
                    }
                }
            }
        }
    }

    fun autoOpenH100Camera() {
        viewModelScope.launch() {
            DebugUtils.logI("autoOpenH100Camera", 1)
            // Unlike the F400 path, this runs with no camera-type or enabled check and always ends
            // in openCamera with needSend true.
            MiriRenPS.callingState.isCameraEnable = false
            MiriRenPS.callingState.isCanFocus = false
            delay(200)
            openCamera(MiriRenPS.callingState.qualityLevel, true, needPermission = false)
        }
    }

    fun restoreCamera(qualityLevel: Int, engine: ICameraEngine) {
        DebugUtils.logI("restoreCamera ", 1)


        // Runs on Main because the permission request needs the current activity; the scope is
        // created per call and is not cancelled by onClear.
        CoroutineScope(Dispatchers.Main).launch {
            try {

                val activity =
                    AppManager.getAppManager().currentActivity() as? BaseCallingActivity
                // Permission is requested only when the foreground activity is a calling screen;
                // otherwise the camera is opened without asking.
                if (activity?.isCallingActivity() == true) {
                    activity.requestPermissionsForResult(*PermissionUtil.getCameraPermission())
                }

                // Opens the given engine directly and always posts retCode 0, without consulting
                // the call session.
                MediaEngineHolder.getInstance().openCamera(qualityLevel, engine)
                val resultData = Bundle()
                resultData.putInt("retCode", 0)
                resultData.putBoolean("isOpen", true)
                LiveDataBus.get<Any?>("camera_state")
                    .postValue(resultData)

            } catch (e: InlineRequestPermissionException) {
                ToastUtils.show(LeiaBoxUtils.getContext().getString(com.drasarex.hileiaps.R.string.label_camera_permission_refuse_hint))
                endCall()
            } catch (e: CancellationException) {
                ToastUtils.show(LeiaBoxUtils.getContext().getString(com.drasarex.hileiaps.R.string.label_camera_permission_refuse_hint))
                endCall()
            }
        }


    }


    fun openCamera(qualityLevel: Int, needSend: Boolean, needPermission: Boolean = true) {
        DebugUtils.logI("openCamera needSend:" + needSend, 1)

        CoroutineScope(Dispatchers.Main).launch {
            try {
                // Callers that already hold the permission, such as the auto-open paths, pass
                // false to skip the request.
                if(needPermission) {
                    val activity =
                        AppManager.getAppManager().currentActivity() as? BaseCallingActivity
                    if (activity?.isCallingActivity() == true) {
                        activity.requestPermissionsForResult(*PermissionUtil.getCameraPermission())
                    }
                }

                // With needSend the session must accept the switch first; with no session nothing
                // is opened and no state is posted.
                if (needSend) {
                    val callingSession =
                        LeiaBoxEngine.getInstance().callManager().getCurCallSession()
                    if (callingSession != null) {
                        val ret = callingSession.switchCamera(MiriRenPS.conferenceConfig.selfUserId, true)
                        if (ret == 0) {
                            MediaEngineHolder.getInstance().openCamera(qualityLevel)
                        }
                        val resultData = Bundle()
                        resultData.putInt("retCode", ret)
                        resultData.putBoolean("isOpen", true)
                        LiveDataBus.get<Any?>("camera_state")
                            .postValue(resultData)
                    }
                } else {
                    MediaEngineHolder.getInstance().openCamera(qualityLevel)
                    val resultData = Bundle()
                    resultData.putInt("retCode", 0)
                    resultData.putBoolean("isOpen", true)
                    LiveDataBus.get<Any?>("camera_state")
                        .postValue(resultData)
                }
            } catch (e: InlineRequestPermissionException) {
                ToastUtils.show(LeiaBoxUtils.getContext().getString(com.drasarex.hileiaps.R.string.label_camera_permission_refuse_hint))
                endCall()
            } catch (e: CancellationException) {
                ToastUtils.show(LeiaBoxUtils.getContext().getString(com.drasarex.hileiaps.R.string.label_camera_permission_refuse_hint))
                endCall()
            }
        }
    }

    fun endCall() {
        // Hangs up only when a session id is known; with an empty id the call stays up and nothing
        // is logged.
        if (MiriRenPS.conferenceConfig.mSessionId.isNotEmpty()) {
            DebugUtils.logI("endCall mSessionId:" + MiriRenPS.conferenceConfig.mSessionId, 1)

            LeiaBoxEngine.getInstance()
                .callManager().hangup(MiriRenPS.conferenceConfig.mSessionId)
        }
    }
}
