package com.cysavan.presentation.ui.activity

import android.os.Bundle
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.cysavan.hileiaps.manager.core.EventManager
import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.manager.enums.ConferenceUserState
import com.cysavan.hileiaps.manager.enums.PSState
import com.cysavan.hileiaps.net.model.AvatarEntity
import com.cysavan.hileiaps.utils.DebugUtils
import com.cysavan.mediaengine.entity.MediaAudioVolumeInfo
import com.cysavan.mediaengine.entity.NetworkLost
import com.cysavan.presentation.service.CallingDataManager
import com.cysavan.presentation.ui.base.BaseActivity
import com.cysavan.presentation.ui.viewmodel.InCallViewModel
import com.cysavan.publiclib.entity.media.ActionResult
import com.cysavan.publiclib.entity.reqresult.CtrlResult
import com.cysavan.publiclib.livedatabus.LiveDataBus
import com.cysavan.publiclib.storage.SettingShared
import com.cysavan.publiclib.utils.SoundPlayUtil
import com.drasarex.hileiaps.R
import com.miriren.common.enginer.LeiaBoxEngine
import com.miriren.common.entity.proto.EntityOuterClass.Entity
import com.miriren.common.entity.proto.Sync
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The base of the in-call screen: sets up the call (CallingDataManager) from the intent's call_type,
 * hands each event of the call (the LiveDataBus keys the SDK and the media engine post) to its
 * handler, and ends the call (closeSession) when its session closes.
 */
abstract class BaseCallingActivity : BaseActivity() {
    val mViewModel: InCallViewModel by viewModels()
    private var callStarted = false
    private var closed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onCreate(savedInstanceState)
    }

    override fun isCallingActivity(): Boolean = true

    /** The SDK ends the call: hang up the session (or close it here when there is none). */
    override fun finishCallActivity(endCall: Boolean) {
        runOnUiThread {
            if (mViewModel.getSessionId().isNotEmpty()) mViewModel.endCall() else closeSession(20)
        }
    }

    override fun initData() {
        CallingDataManager.getInstance().init(intent.extras)
        CallingDataManager.getInstance().initListener()
    }

    override fun initListener() {
        bus<Entity.SessionStateInfo>("call_session_state_changed") { sessionStateDataObserver(it) }
        bus<Bundle>("mic_state") { if (it.getInt("retCode") == 0) { MiriRenPS.callingState.isMicOpen = it.getBoolean("isOpen"); micStatusLiveDataObserver(it.getBoolean("isOpen")) } }
        bus<Bundle>("speaker_state") { if (it.getInt("retCode") == 0) { MiriRenPS.callingState.isSpeakerOpen = it.getBoolean("isOpen"); speakerStatusLiveDataObserver(it.getBoolean("isOpen")) } }
        bus<Bundle>("camera_state") { if (it.getInt("retCode") == 0) { MiriRenPS.callingState.isCameraOpen = it.getBoolean("isOpen"); cameraStatusLiveDataObserver(it.getBoolean("isOpen")) } }
        bus<String>("scan_data") { scanLiveDataObserver(it) }
        bus<CtrlResult<String>>("ctrl_data") { CallingDataManager.getInstance().setCtrlLiveData(it); controlChange(it) }
        bus<Boolean>("networkConnectChanged") { networkConnectChanged(it) }
        bus<Boolean>("enterInCallStatus") { enterInCallStatus() }
        bus<Boolean>("onJoinChannelSuccess") {
            mViewModel.syncMediaStates(this, true, true, MiriRenPS.externalConfig.autoPreviewMode)
            addAllAvatar(LeiaBoxEngine.getInstance().callManager().getSessionById(MiriRenPS.conferenceConfig.mSessionId)?.channelUserData)
        }
        bus<Int>("onNetworkQuality") { showLocalNetworkQuality(it) }
        bus<NetworkLost>("onRtcStats") { onRtcStats(it) }
        bus<List<MediaAudioVolumeInfo>>("onAudioVolumeIndication") { onAudioVolumeIndication(it) }
        bus<Boolean>("flashLightStateChanged") { flashLightStateChanged(it) }
        bus<Entity.ChannelUserStateInfo>("call_user_joined") { joinChannelUserStateDataObserver(it, true) }
        bus<Entity.ChannelUserStateInfo>("call_user_quited") { quitChannelUserStateDataObserver(it) }
        bus<Entity.ChannelUserStateInfo>("call_user_state_changed") { updateChannelUser(it) }
        bus<Entity.ChannelMsgInfo>("channel_message_status_change") { channelMsgNotify(it) }
        bus<Entity.ChannelCooperationInfo>("channel_cooperation_mode_change") { cooperationChange(it) }
        bus<Sync.CSync.SyncMarkNotify>("channel_notify_mark") { processMarkOperation(it) }
        bus<Sync.CSync.SlamMarkNotify>("channel_notify_slam_2d_mark") { addSlamMark(it) }
        bus<Sync.CSync.DrawRevokeNotify>("channel_notify_slam_2d_mark_remove") { processSlamMarkUpdate(it) }
        bus<Sync.CSync.DrawDataWebNotify>("channel_notify_draw_data") { processDrawLiveData(it) }
        bus<Sync.CSync.DrawDataArrayNotify>("channel_notify_draw_clear") { processClearDraw() }
        bus<Sync.CSync.DrawDataArrayNotify>("channel_notify_draw_revoke") { processRevokeDraw(it) }
        bus<Sync.CSync.CameraZoomNotify>("channel_notify_camera_zoom") { mViewModel.processCameraZoom(it) }
        bus<String>("channel_progress_notify") { progressChanged() }
        bus<ActionResult>("channel_operation_result") { processOperationResult(it) }
    }

    private fun <T> bus(key: String, handler: (T) -> Unit) {
        LiveDataBus.get<T>(key).observe(this, Observer { value -> if (value != null) handler(value) })
    }

    /** The video page is up: the call starts (once). */
    fun initViewPagerDone() {
        if (callStarted) return
        callStarted = true
        CallingDataManager.getInstance().requestData()
    }

    /** True when the SDK lets the flashlight be used in the call. */
    fun isEnableFlashLight(): Boolean = SettingShared.isEnableFlashLight(this)

    /**
     * The session closed (reason as the engine gives it, 20 when the call was ended here): the SDK's
     * state moves on to the end of the call, the end sound plays and the screen leaves.
     */
    fun closeSession(reason: Int) {
        if (closed) return
        closed = true
        DebugUtils.logI("closeSession reason:$reason", 1)
        MiriRenPS.callingState.isScreenSharing = false
        when (MiriRenPS.state) {
            PSState.CallerConferenceWaitingJoinChannel -> {
                EventManager.callStateCancelled(MiriRenPS.getConferenceId(), 10)
                MiriRenPS.setCancelCode(ConferenceUserState.ConferenceUserStateTerminate)
                MiriRenPS.getInstance().state = PSState.CallerConferenceCancel
            }
            PSState.CalleeConferenceWaitingJoinChannel, PSState.JoinMeetingWaitingJoinChannel -> {
                EventManager.callStateDeclined(MiriRenPS.getConferenceId(), MiriRenPS.getCurrentNo(), 6)
                MiriRenPS.getInstance().setCalleeCancelState(ConferenceUserState.ConferenceUserStateRefused)
            }
            PSState.CallerConferenceTalking, PSState.CalleeConferenceTalking, PSState.JoinMeetingTalking -> {
                if (reason == 20) EventManager.callStateFinished(MiriRenPS.getConferenceId())
                else EventManager.callStateStopped(MiriRenPS.getConferenceId(), 1)
                MiriRenPS.getInstance().state = if (MiriRenPS.state == PSState.CallerConferenceTalking)
                    PSState.CallerConferenceEndTalking else PSState.CalleeConferenceEndTalking
            }
            else -> {}
        }
        SoundPlayUtil.getInstance(this).playEndCallSound()
        showHangupTip(R.string.exception_message_session_close)
        gotoMainActivity(1000)
    }

    /** Leaves the call screen after delayMills. */
    open fun gotoMainActivity(delayMills: Int) {
        launch {
            delay(delayMills.toLong())
            destroyCallingActivity()
            finish()
        }
    }

    /** Releases the call's media (channel, cameras, receivers). */
    open fun destroyCallingActivity() {
        CallingDataManager.getInstance().destroy()
    }

    override fun onDestroy() {
        if (closed && !CallingDataManager.getInstance().isShowingFloatWindow()) CallingDataManager.getInstance().destroy()
        super.onDestroy()
    }

    // the leave of the call goes through the hang-up button
    override fun onBackPressed() {}

    open fun sessionStateDataObserver(sessionStateInfo: Entity.SessionStateInfo?) {}
    open fun onRtcStats(netLost: NetworkLost?) {}
    open fun showLocalNetworkQuality(qualityLevel: Int) {}
    open fun cameraStatusLiveDataObserver(isOpen: Boolean) {}
    open fun micStatusLiveDataObserver(isOpen: Boolean) {}
    open fun speakerStatusLiveDataObserver(isOpen: Boolean) {}
    open fun addAllAvatar(channelUserData: Entity.ChannelUserData?) {}
    open fun scanLiveDataObserver(result: String) {}
    open fun networkConnectChanged(connect: Boolean) {}
    open fun joinChannelUserStateDataObserver(info: Entity.ChannelUserStateInfo?, isJoin: Boolean) {}
    open fun updateChannelUser(info: Entity.ChannelUserStateInfo) {}
    open fun channelMsgNotify(info: Entity.ChannelMsgInfo) {}
    open fun quitChannelUserStateDataObserver(info: Entity.ChannelUserStateInfo) {}
    open fun cooperationChange(info: Entity.ChannelCooperationInfo) {}
    open fun processMarkOperation(mark: Sync.CSync.SyncMarkNotify) {}
    open fun addSlamMark(mark: Sync.CSync.SlamMarkNotify) {}
    open fun processSlamMarkUpdate(notify: Sync.CSync.DrawRevokeNotify) {}
    open fun processDrawLiveData(drawData: Sync.CSync.DrawDataWebNotify) {}
    open fun processClearDraw() {}
    open fun processRevokeDraw(drawDataArray: Sync.CSync.DrawDataArrayNotify) {}
    open fun progressChanged() {}
    open fun processOperationResult(result: ActionResult) {}
    open fun enterInCallStatus() {}
    open fun showHangupTip(tips: Int) {}
    open fun controlChange(ctrlResult: CtrlResult<String>) {}
    open fun updateAvatarAdapter(entity: AvatarEntity) {}
    open fun onAudioVolumeIndication(speakers: List<MediaAudioVolumeInfo>) {}
    open fun flashLightStateChanged(onOff: Boolean) {}
    open fun resumeFullScreen() {}
}
