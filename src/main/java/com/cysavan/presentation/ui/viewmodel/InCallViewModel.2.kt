package com.cysavan.presentation.ui.viewmodel

import android.content.Context
import android.os.Bundle

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.miriren.common.enginer.LeiaBoxEngine
import com.miriren.common.entity.proto.Sync
import com.miriren.common.manager.CallSession
import com.miriren.common.utils.XLog
import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.manager.MiriRenPSManager
import com.cysavan.hileiaps.manager.data.UpdateUiState
import com.cysavan.hileiaps.net.api.getApiService
import com.cysavan.hileiaps.net.model.AddMemberResponse
import com.cysavan.hileiaps.net.model.MemberRes
import com.cysavan.hileiaps.utils.DebugUtils
import com.cysavan.hileiaps.utils.requestObservable
import com.cysavan.mediaengine.MediaEngineHolder
import com.cysavan.mediaengine.api.ICameraEngine
import com.cysavan.mediaengine.engines.CameraPlugin
import com.cysavan.publiclib.entity.reqresult.CtrlResult
import com.cysavan.publiclib.livedatabus.LiveDataBus
import com.cysavan.publiclib.storage.SettingShared
import com.cysavan.publiclib.utils.LeiaBoxUtils
import com.cysavan.publiclib.utils.liveData.EventMutableLiveData

import io.reactivex.disposables.CompositeDisposable

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class InCallViewModel : ViewModel(), LifecycleObserver {

    private var memberListLiveData = EventMutableLiveData<UpdateUiState<ArrayList<MemberRes>>>()
    private var inviteMemberLiveData = EventMutableLiveData<UpdateUiState<AddMemberResponse>>()

    /**
     * Rx requests are collected here so that onCleared disposes them, and their callbacks no
     * longer post after the ViewModel is cleared.
     */
    private val compositeDisposable = CompositeDisposable()

    override fun onCleared() {
        super.onCleared()
        compositeDisposable.dispose()
    }

    val TAG: String = javaClass.simpleName

    fun setMicStatus(bundle: Bundle) {
        LiveDataBus.get("mic_state").postValue(bundle)
    }

    fun setCameraStatus(bundle: Bundle) {
        LiveDataBus.get("camera_state").postValue(bundle)
    }

    fun setSpeakerStatus(bundle: Bundle) {
        LiveDataBus.get("speaker_state").postValue(bundle)
    }

    fun setScreenShareStatus(bundle: Bundle) {
        LiveDataBus.get("screen_share_state").postValue(bundle)
    }

    fun setScanLiveData(result: String) {
        LiveDataBus.get("scan_data").postValue(result)
    }

    fun setCtrlLiveData(ctrlResult: CtrlResult<String>) {
        LiveDataBus.get("ctrl_data").postValue(ctrlResult)
    }

    fun endCall() {
        // The hangup is skipped when no session id is stored.
        if(MiriRenPS.conferenceConfig.mSessionId.isNotEmpty()) {
            DebugUtils.logI("endCall mSessionId:${MiriRenPS.conferenceConfig.mSessionId}", 1)
            LeiaBoxEngine.getInstance().callManager().hangup(MiriRenPS.conferenceConfig.mSessionId)
        }
    }

    fun inviteUsers(userIds: ArrayList<String>) {
        // userIds must hold at least one entry. Index 0 is read for the log, so an empty list
        // throws before the invite is sent.
        DebugUtils.logI("邀请加入 inviteUser的第一个:" + userIds[0], 1)
        LeiaBoxEngine.getInstance().callManager().invite(MiriRenPS.conferenceConfig.mSessionId,
            userIds.toTypedArray())
    }

    fun sendFile(path: String) {
        viewModelScope.launch {
            sendFileTask(path)
        }
    }

    fun sendBoardImageFile(path: String) {
        viewModelScope.launch {
            sendBoardImageFileTask(path)
        }
    }

    /**
     * 同步各种状态
     */
    fun syncMediaStates(activity: FragmentActivity, isOpenMic: Boolean, isOpenSpeaker: Boolean, isOpenCamera: Boolean) {
        // Mic and speaker are only switched on here, never off, and always with needSend false.
        if (isOpenMic) {
            switchMic(activity, isOpenMic, needSend = false)
        }
        if (isOpenSpeaker) {
            switchSpeaker(isOpenSpeaker, needSend = false)
        }
        var qualityLevel = MiriRenPS.conferenceConfig.callResolution
        // Only 0, 1 and 2 are taken from the conference config. Any other value, such as -1 or 3,
        // falls back to the stored call resolution setting.
        if(qualityLevel < 0 || qualityLevel >= 3){
            qualityLevel = SettingShared.getCallResolution(LeiaBoxUtils.context)
        }
        // In auto preview mode the camera is opened and announced with needSend true, whatever
        // isOpenCamera says. Otherwise it opens only when requested, with needSend false.
        if(MiriRenPSManager.EXTERNAL_CONFIG.autoPreviewMode) {
            openCamera(activity, qualityLevel, needSend = true)
        }else{
            if (isOpenCamera) {
                openCamera(activity, qualityLevel, needSend = false)
            }
        }
    }

    fun switchScreenSharing(onOff: Boolean, id: String) {
        viewModelScope.launch {
            switchScreenSharingTask(onOff, id)
        }
    }

    /**
     * 打开或关闭本地的共享屏幕采集引擎
     */
    fun switchScreenSharingEngine(qualityLevel: Int, onOff: Boolean) {
        // Without a current call session nothing is switched and no status event is posted.
        val callSession: CallSession? = LeiaBoxUtils.callManager.curCallSession
        if(callSession != null){
            if(onOff){
                // Screen sharing goes through the camera switch for selfUserId. Capture starts
                // only when that returns 0, but the status event carries the retCode either way.
                val retCode = callSession.switchCamera(MiriRenPS.conferenceConfig.selfUserId,true)
                if(retCode == 0 ){
                    MediaEngineHolder.getInstance().startScreenCapture(qualityLevel, CameraPlugin.getInstance().screenCapture)
                }
                //发送事件
                val bundle = Bundle()
                bundle.putInt("retCode",retCode)
                bundle.putBoolean("isOpen",true)
                setScreenShareStatus(bundle)
            }else {
                // Capture stops only on retCode 0. The event is still posted so observers see a
                // failed close.
                val retCode = callSession.switchCamera(MiriRenPS.conferenceConfig.selfUserId,false)
                if(retCode == 0 ){
                    MediaEngineHolder.getInstance().stopScreenCapture()
                }
                //发送事件
                val bundle = Bundle()
                bundle.putInt("retCode",retCode)
                bundle.putBoolean("isOpen",false)
                setScreenShareStatus(bundle)
            }
        }
    }

    fun switchMark(onOff: Boolean, id: String) {
        viewModelScope.launch {
            switchMarkTask(onOff, id)
        }
    }

    fun switchSlam(onOff: Boolean, id: String) {
        viewModelScope.launch {
            switchSlamTask(onOff, id)
        }
    }

    fun switchFreeze(context: Context,onOff: Boolean, id:String) {
        viewModelScope.launch {
            switchFreezeTask(onOff,context,id)
        }
    }

    fun switchBoard(onOff: Boolean) {
        viewModelScope.launch {
            switchBoardTask(onOff)
        }
    }

    /**
     * 直接处理标注信息
     */
    fun mark(markNotify: Sync.CSync.SyncMarkNotify) {
        viewModelScope.launch {
            markTask(markNotify)
        }
    }

    /**
     * 直接处理标注信息
     */
    fun slamMark(slamMarkNotify: Sync.CSync.SlamMarkNotify) {
        viewModelScope.launch {
            slamMarkTask(slamMarkNotify)
        }
    }

    /**
     * 直接处理绘图信息
     */
    fun drawData(dataWebNotify: Sync.CSync.DrawDataWebNotify) {
        viewModelScope.launch {
            drawDataTask(dataWebNotify)
        }
    }

    fun eraseData() {
        viewModelScope.launch {
            eraseDataTask()
        }
    }

    fun clearData() {
        viewModelScope.launch {
            clearDataTask()
        }
    }

    /**
     * 打开本地的摄像头
     * @param qualityLevel 视频质量等级
     * @param needSend     是否需要向对方发送打开本地摄像头的指令
     * @param needPermission  是否需要动态申请权限
     */
    fun openCamera(activity: FragmentActivity, qualityLevel: Int, needSend: Boolean, needPermission: Boolean = true) {
        DebugUtils.logI("openCamera needSend:${needSend}", 1)
        // This runs on its own Main scope rather than viewModelScope, so onCleared does not cancel
        // it. The same holds for restoreCamera, closeCamera and switchMic.
        CoroutineScope(Dispatchers.Main).launch {
            openCameraTask(needPermission,activity,needSend, qualityLevel)
        }
    }

    /**
     * 恢复打开摄像头
     * @param qualityLevel 清晰度
     * @param engine 当前摄像头引擎
     */
    fun restoreCamera(activity: FragmentActivity, qualityLevel: Int, engine: ICameraEngine) {
        DebugUtils.logI("restoreCamera ", 1)
        CoroutineScope(Dispatchers.Main).launch {
            restoreCameraTask(activity,qualityLevel, engine)
        }
    }

    fun openCamera(qualityLevel: Int, engine: ICameraEngine) {
        DebugUtils.logI("openCamera ", 1)
        MediaEngineHolder.getInstance().openCamera(qualityLevel, engine)
    }

    /**
     * 关闭摄像头
     */
    fun closeCamera(activity: FragmentActivity) {
        CoroutineScope(Dispatchers.Main).launch {
            closeCameraTask(activity)
        }
    }

    /**
     * 切换前后置摄像头
     */
    fun reverseCamera(qualityLevel: Int) {
        MediaEngineHolder.getInstance().reverseCamera(qualityLevel)
    }

    private fun getCameraEngine(): ICameraEngine? {
        return MediaEngineHolder.getInstance().cameraEngine
    }

    /**
     * 开关麦克风
     */
    fun switchMic(activity: FragmentActivity, onOff: Boolean, needSend: Boolean) {
        DebugUtils.logI("switchMic needSend:${needSend}", 1)
        CoroutineScope(Dispatchers.Main).launch {
            switchMicTask(activity,needSend, onOff)
        }
    }

    /**
     * 开关扬声器
     */
    fun switchSpeaker(onOff: Boolean, needSend: Boolean) {
        DebugUtils.logI("switchSpeaker needSend:${needSend}", 1)
        // With needSend the session must accept the switch (retCode 0) before the local speaker
        // changes. No event is posted when there is no current session.
        if (needSend) {
            val sender = LeiaBoxEngine.getInstance().accountManager().userInfo.userID
            val callSession: CallSession? = LeiaBoxEngine.getInstance().callManager().curCallSession
            if (callSession != null) {
                val retCode = callSession.switchSpeaker(sender,onOff)
                if(retCode == 0){
                    // muteSpeaker takes the inverse flag: onOff true unmutes.
                    MediaEngineHolder.getInstance().mediaEngine.muteSpeaker(!onOff)
                }
                //发送事件
                val bundle = Bundle()
                bundle.putInt("retCode",retCode)
                bundle.putBoolean("isOpen",onOff)
                setSpeakerStatus(bundle)
            }
        } else {
            // Without needSend the local change is applied directly and reported as retCode 0.
            MediaEngineHolder.getInstance().mediaEngine.muteSpeaker(!onOff)
            //发送事件
            val bundle = Bundle()
            bundle.putInt("retCode",0)
            bundle.putBoolean("isOpen",onOff)
            setSpeakerStatus(bundle)
        }
    }

    /**
     * 摄像头缩放
     * @param ratio 缩放比例
     */
    fun zoom(userId: String, ratio: Int): Int {
        var errCode = 0
        CoroutineScope(Dispatchers.Default).launch {
            errCode = zoomTask(userId,ratio)
        }
        return errCode
    }

    fun focus(x: Int, y: Int, userId: String): Int {
        val callSession: CallSession? = LeiaBoxEngine.getInstance().callManager().curCallSession
        if (callSession != null) {
            return callSession.focus(userId, x, y)
        }
        // Without a current session this returns 0, the same code the session calls in this class
        // treat as success.
        return 0
    }

    /**
     * 处理事件变焦
     * @param notify 变焦信息
     */
    fun processCameraZoom(notify: Sync.CSync.CameraZoomNotify) {
        // Zoom notifications are dropped while focusing is disabled, or when they are addressed to
        // another user.
        if(!MiriRenPS.callingState.isCanFocus){
            return
        }
        if (notify.toUserId!=MiriRenPS.conferenceConfig.selfUserId) {
            return
        }
        XLog.i(TAG, "handleZoom ratio = %s", notify.zoom)
        handleZoom(notify.zoom)
    }

    /**
     * 变焦
     */
    fun handleZoom(ratio: Float) {
        XLog.i(TAG, "handleZoom ratio: $ratio")
        // Nothing happens when there is no camera engine. The engine is read once, before the
        // coroutine starts.
        getCameraEngine()?.let {
            viewModelScope.launch {
                handleZoomTask(it, ratio)
            }
        }
    }

    /**
     * 摄像头聚焦
     **/
    fun handleFocus(x: Int, y: Int, callback: ICameraEngine.FocusCallback) {
        XLog.i(TAG, "handleFocus x = %s; y = %s", x, y)
        getCameraEngine()?.let {
            viewModelScope.launch {
                handleFocusTask(it, x, y, callback)
            }
        }
    }


    fun getMyIndexInChannel(): Int {
        // Stays 0 when no session matches the stored session id.
        var index = 0
        val callSession = LeiaBoxEngine.getInstance().callManager().getSessionById(MiriRenPS.conferenceConfig.mSessionId)
        if(callSession != null){
            val selfId = LeiaBoxEngine.getInstance().accountManager().userInfo.userID
            // Channel user IDs are sorted before the lookup so every member gets the same index
            // for the same membership, whatever order the list arrives in. For example, members
            // ["c","a","b"] with self "b" sort to ["a","b","c"], giving index 1. indexOf gives -1
            // when self is not in the channel.
            val sessionIds = callSession.channelUserData.channelUserArrayList.map { it.userID }.sorted()
            index = sessionIds.indexOf(selfId)
        }
        return index
    }

    fun getSessionId(): String {
        return MiriRenPS.conferenceConfig.mSessionId
    }

    fun getMemberList(): EventMutableLiveData<UpdateUiState<ArrayList<MemberRes>>> {
        return memberListLiveData
    }

    fun checkConferenceState(conferenceId: String, employeeNo: String) {
        compositeDisposable.add(
            requestObservable({
                getApiService().checkConferenceState(conferenceId, employeeNo)
            }, {
                // A null success body posts nothing, so observers get no update for it.
                it?.let {
                    val data = UpdateUiState(true, it.conference.members)
                    memberListLiveData.postValue(data)
                }
            }, {
                // A failure posts a failed state with null data and the server's error message.
                val data =
                    UpdateUiState<ArrayList<MemberRes>>(false, null, it.errorMsg)
                memberListLiveData.postValue(data)
            })
        )
    }

    fun getInviteMemberResult(): EventMutableLiveData<UpdateUiState<AddMemberResponse>> {
        return inviteMemberLiveData
    }

    /**
     * 邀请会议成员
     */
    fun inviteMembers(memberNos: String, stringMap: String) {
        compositeDisposable.add(
            requestObservable({
                inviteMembersRequest(memberNos,stringMap)
            }, {
                it?.let {
                    val data = UpdateUiState(true, it)
                    inviteMemberLiveData.postValue(data)
                }
            }, {
                // Failure handling is passed to inviteMembersError, together with this ViewModel
                // and the error.
                inviteMembersError(memberNos,this,it)
            })
        )
    }

}
