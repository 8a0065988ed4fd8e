/*
 * Connects the in-call screen to the current call session, the local media engine and the
 * conference web API. Most public methods launch a private suspend task that runs on the IO or
 * Main dispatcher and calls the current CallSession. Camera, mic, speaker and screen-share changes
 * then post a Bundle with "retCode" and "isOpen" onto a named LiveDataBus channel. When a change
 * is signalled to peers, the local device is switched only if the session returns 0, but the
 * Bundle carries the session's code either way. Web requests post UpdateUiState results into two
 * event LiveData fields, and their subscriptions are kept in a CompositeDisposable that onCleared
 * releases.
 */
package com.cysavan.presentation.ui.viewmodel

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.manager.MiriRenPSManager
import com.cysavan.hileiaps.manager.data.UpdateUiState
import com.cysavan.hileiaps.net.api.AppException
import com.cysavan.hileiaps.net.api.apiService
import com.cysavan.hileiaps.net.api.getApiService
import com.cysavan.hileiaps.net.model.AddMemberResponse
import com.cysavan.hileiaps.net.model.ApiResponse
import com.cysavan.hileiaps.net.model.MemberRes
import com.cysavan.hileiaps.utils.DebugUtils
import com.cysavan.hileiaps.utils.requestObservable
import com.cysavan.mediaengine.MediaEngineHolder
import com.cysavan.mediaengine.api.ICameraEngine
import com.cysavan.mediaengine.engines.CameraPlugin
import com.cysavan.presentation.utils.PermissionUtil
import com.cysavan.publiclib.entity.media.ActionResult
import com.cysavan.publiclib.entity.reqresult.CtrlResult
import com.cysavan.publiclib.livedatabus.LiveDataBus
import com.cysavan.publiclib.storage.SettingShared
import com.cysavan.publiclib.toast.ToastUtils
import com.cysavan.publiclib.utils.LeiaBoxUtils
import com.cysavan.publiclib.utils.Luban
import com.cysavan.publiclib.utils.image.ImageUtils
import com.cysavan.publiclib.utils.liveData.EventMutableLiveData
import com.cysavan.publiclib.utils.permissions.InlineRequestPermissionException
import com.cysavan.publiclib.utils.permissions.requestPermissionsForResult
import com.drasarex.hileiaps.R
import com.miriren.common.enginer.LeiaBoxEngine
import com.miriren.common.entity.proto.Sync
import com.miriren.common.manager.CallSession
import com.miriren.common.utils.XLog
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Besides its two LiveData fields and the disposable set, it keeps no call state of its own:
 * session ids, user ids and flags are read from MiriRenPS, LeiaBoxEngine and MediaEngineHolder
 * each time a method runs.
 */
class InCallViewModel : ViewModel(), LifecycleObserver {

    /**
     * Filled by checkConferenceState and exposed through getMemberList. Success carries the
     * conference members. Failure carries null data and the server's error message.
     */
    private var memberListLiveData = EventMutableLiveData<UpdateUiState<ArrayList<MemberRes>>>()
    /**
     * Filled by inviteMembers and exposed through getInviteMemberResult. Even a failed state
     * carries an AddMemberResponse that holds the requested numbers.
     */
    private var inviteMemberLiveData = EventMutableLiveData<UpdateUiState<AddMemberResponse>>()

    /**
     * Collects the subscriptions from checkConferenceState and inviteMembers so that onCleared can
     * dispose them together.
     */
    private val compositeDisposable = CompositeDisposable()

    override fun onCleared() {
        super.onCleared()
        // Disposing stops the outstanding web requests, so their callbacks no longer post into the
        // LiveData fields after the ViewModel is cleared.
        compositeDisposable.dispose()
    }

    val TAG: String = javaClass.simpleName

    /**
     * Each set*Status method only republishes its Bundle on its own LiveDataBus channel. The
     * Bundle keys are "retCode", which is 0 when the device was switched, and "isOpen".
     */
    fun setMicStatus(bundle: Bundle) {
        LiveDataBus.get<Any?>("mic_state").postValue(bundle)
    }

    fun setCameraStatus(bundle: Bundle) {
        LiveDataBus.get<Any?>("camera_state").postValue(bundle)
    }

    fun setSpeakerStatus(bundle: Bundle) {
        LiveDataBus.get<Any?>("speaker_state").postValue(bundle)
    }

    fun setScreenShareStatus(bundle: Bundle) {
        LiveDataBus.get<Any?>("screen_share_state").postValue(bundle)
    }

    /**
     * Scan and control results travel the same way on the "scan_data" and "ctrl_data" channels.
     * postValue lets callers publish from any thread.
     */
    fun setScanLiveData(result: String) {
        LiveDataBus.get<Any?>("scan_data").postValue(result)
    }

    fun setCtrlLiveData(ctrlResult: CtrlResult<String>) {
        LiveDataBus.get<Any?>("ctrl_data").postValue(ctrlResult)
    }

    /**
     * Nothing happens while no session id is set. The permission-refusal paths call this, so a
     * refusal before a session id exists has no effect.
     */
    fun endCall() {
        if(MiriRenPS.conferenceConfig.mSessionId.isNotEmpty()) {
            DebugUtils.logI("endCall mSessionId:${MiriRenPS.conferenceConfig.mSessionId}", 1)
            LeiaBoxEngine.getInstance().callManager().hangup(MiriRenPS.conferenceConfig.mSessionId)
        }
    }

    /**
     * The list must hold at least one id, because the first entry is read for the log line. All
     * the ids are then invited to the current session id in one call.
     */
    fun inviteUsers(userIds: ArrayList<String>) {
        DebugUtils.logI("邀请加入 inviteUser的第一个:" + userIds[0], 1)
        LeiaBoxEngine.getInstance().callManager().invite(MiriRenPS.conferenceConfig.mSessionId,
            userIds.toTypedArray())
    }

    /**
     * The launch returns at once, and sendFileTask moves the send onto the IO dispatcher. No
     * result reaches the caller.
     */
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
        // Only true flags act. A false mic or speaker flag leaves the current state alone, and
        // neither switch here is signalled to peers.
        if (isOpenMic) {
            switchMic(activity, isOpenMic, needSend = false)
        }
        if (isOpenSpeaker) {
            switchSpeaker(isOpenSpeaker, needSend = false)
        }
        // A stored conference resolution outside 0..2 falls back to the saved setting. For
        // example, both -1 and 3 end up using SettingShared.getCallResolution.
        var qualityLevel = MiriRenPS.conferenceConfig.callResolution
        if(qualityLevel < 0 || qualityLevel >= 3){
            qualityLevel = SettingShared.getCallResolution(LeiaBoxUtils.context)
        }
        // With autoPreviewMode the camera opens and the change is signalled to peers even when
        // isOpenCamera is false. Otherwise the camera opens locally only when isOpenCamera is
        // true.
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
        // Without a current session nothing happens, and no screen-share event is posted.
        val callSession: CallSession? = LeiaBoxUtils.callManager.curCallSession
        if(callSession != null){
            if(onOff){
                // The session is asked first, and capture starts only on code 0. The event still
                // carries whatever code came back, so listeners can report a refusal.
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
                // Stopping works the same way as starting: capture stops only when the session
                // returns 0, and the event is posted either way.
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

    /**
     * Like the other switch launchers, this returns before the session call runs on IO. A missing
     * session turns the task into a no-op.
     */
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

    /**
     * The context is passed on because the freeze task needs it to take the snapshot and to save
     * the image.
     */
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
        // The notify goes straight to the session's point call on IO, and nothing is posted back.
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

    /**
     * Erase and clear run on IO against the current session and report nothing.
     */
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
        // The task is launched in a new Main-dispatcher scope rather than viewModelScope, and the
        // permission request runs there before the camera opens.
        DebugUtils.logI("openCamera needSend:${needSend}", 1)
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
        // Unlike openCamera, this reuses the given engine and never signals the change to peers.
        DebugUtils.logI("restoreCamera ", 1)
        CoroutineScope(Dispatchers.Main).launch {
            restoreCameraTask(activity,qualityLevel, engine)
        }
    }

    /**
     * Opens the camera directly on the caller's thread, with no permission request and no status
     * event.
     */
    fun openCamera(qualityLevel: Int, engine: ICameraEngine) {
        DebugUtils.logI("openCamera ", 1)
        MediaEngineHolder.getInstance().openCamera(qualityLevel, engine)
    }

    /**
     * 关闭摄像头
     */
    fun closeCamera(activity: FragmentActivity) {
        // closeCameraTask runs on Main. It tells the session before it closes the local camera.
        CoroutineScope(Dispatchers.Main).launch {
            closeCameraTask(activity)
        }
    }

    /**
     * 切换前后置摄像头
     */
    fun reverseCamera(qualityLevel: Int) {
        // Acts only on the local media engine. There is no session call and no status event.
        MediaEngineHolder.getInstance().reverseCamera(qualityLevel)
    }

    /**
     * Null when the media engine has no camera engine. In that case handleZoom and handleFocus do
     * nothing.
     */
    private fun getCameraEngine(): ICameraEngine? {
        return MediaEngineHolder.getInstance().cameraEngine
    }

    /**
     * 开关麦克风
     */
    fun switchMic(activity: FragmentActivity, onOff: Boolean, needSend: Boolean) {
        // Needs an activity because switchMicTask first requests the record-audio permission,
        // whether the mic is being turned on or off.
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
        // No permission is needed here, so the whole switch runs synchronously on the caller's
        // thread.
        if (needSend) {
            val sender = LeiaBoxEngine.getInstance().accountManager().userInfo.userID
            val callSession: CallSession? = LeiaBoxEngine.getInstance().callManager().curCallSession
            // With no session, this signalled path posts no event at all, unlike the local path
            // below.
            if (callSession != null) {
                val retCode = callSession.switchSpeaker(sender,onOff)
                if(retCode == 0){
                    // muteSpeaker takes the inverse flag, so onOff true unmutes the speaker.
                    MediaEngineHolder.getInstance().mediaEngine.muteSpeaker(!onOff)
                }
                //发送事件
                val bundle = Bundle()
                bundle.putInt("retCode",retCode)
                bundle.putBoolean("isOpen",onOff)
                setSpeakerStatus(bundle)
            }
        } else {
            MediaEngineHolder.getInstance().mediaEngine.muteSpeaker(!onOff)
            //发送事件
            val bundle = Bundle()
            // The local path always reports 0, since there is no session code to pass on.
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
        // zoomTask runs on the Default dispatcher in a new scope. zoomTask itself publishes a
        // failing session code on "channel_operation_result".
        CoroutineScope(Dispatchers.Default).launch {
            errCode = zoomTask(userId,ratio)
        }
        return errCode
    }

    /**
     * Returns the session's code, or 0 when there is no session, so a 0 alone does not show that a
     * focus took place.
     */
    fun focus(x: Int, y: Int, userId: String): Int {
        val callSession: CallSession? = LeiaBoxEngine.getInstance().callManager().curCallSession
        if (callSession != null) {
            return callSession.focus(userId, x, y)
        }
        return 0
    }

    /**
     * 处理事件变焦
     * @param notify 变焦信息
     */
    fun processCameraZoom(notify: Sync.CSync.CameraZoomNotify) {
        // Zoom notifies are dropped while focusing is not allowed.
        if(!MiriRenPS.callingState.isCanFocus){
            return
        }
        // A notify aimed at another user id returns here without touching the camera.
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
        // The engine is read before the launch, so the zoom applies to the engine present at call
        // time. handleZoomTask switches to Main to apply it.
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
        // The callback is handed to the engine unchanged. If there is no camera engine, the
        // callback is never invoked.
        getCameraEngine()?.let {
            viewModelScope.launch {
                handleFocusTask(it, x, y, callback)
            }
        }
    }


    /**
     * Gives this user's position among the session's member ids sorted ascending. For example,
     * members c, a, b with self b sort to a, b, c and give index 1. The result is 0 when no
     * session matches the id, and -1 when self is not in the list.
     */
    fun getMyIndexInChannel(): Int {
        var index = 0
        val callSession = LeiaBoxEngine.getInstance().callManager().getSessionById(MiriRenPS.conferenceConfig.mSessionId)
        if(callSession != null){
            val selfId = LeiaBoxEngine.getInstance().accountManager().userInfo.userID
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

    /**
     * A successful but null response posts nothing. A failure posts an unsuccessful state with the
     * error message so the observer can show it.
     */
    fun checkConferenceState(conferenceId: String, employeeNo: String) {
        compositeDisposable.add(
            requestObservable({
                getApiService().checkConferenceState(conferenceId, employeeNo)
            }, {
                it?.let {
                    // Only the conference's member list is kept from the response.
                    val data = UpdateUiState(true, it.conference.members)
                    memberListLiveData.postValue(data)
                }
            }, {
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
                // Success posts the whole AddMemberResponse. A null body posts nothing.
                it?.let {
                    val data = UpdateUiState(true, it)
                    inviteMemberLiveData.postValue(data)
                }
            }, {
                // Failure goes through inviteMembersError, which keeps the requested numbers
                // together with the error text.
                inviteMembersError(memberNos,this,it)
            })
        )
    }

    // ---- the work behind the calls above, each on its own dispatcher

    private suspend fun sendFileTask(path: String): Unit = withContext(Dispatchers.IO) {
        // The first argument to sendFileMessage is 2 here and 1 in sendBoardImageFileTask. That
        // argument is the only difference between the two sends.
        LeiaBoxEngine.getInstance().callManager().curCallSession?.sendFileMessage(2, path.toString())
    }

    private suspend fun sendBoardImageFileTask(path: String) = withContext(Dispatchers.IO) {
        LeiaBoxEngine.getInstance().callManager().curCallSession?.sendFileMessage(1, path)
    }

    /**
     * Only signals the sharing change through the session. Starting or stopping the capture itself
     * is done by switchScreenSharingEngine.
     */
    private suspend fun switchScreenSharingTask(onOff: Boolean, id: String) {
        withContext(Dispatchers.IO) {
            LeiaBoxUtils.getCallManager().curCallSession?.switchScreenSharing(onOff, id)
        }
    }

    private suspend fun switchMarkTask(onOff: Boolean, id: String): Unit = withContext(Dispatchers.IO) {
        LeiaBoxEngine.getInstance().callManager().curCallSession?.switchMark(onOff, id)
    }

    private suspend fun switchSlamTask(onOff: Boolean, id: String) {
        withContext(Dispatchers.IO) {
            LeiaBoxEngine.getInstance().callManager.curCallSession?.switchSlamMark(
                onOff,
                id
            )
        }
    }

    /**
     * Only turning freeze on needs an image. That switch happens inside the snapshot callback, so
     * it waits for the snapshot, while turning freeze off switches at once.
     */
    private suspend fun switchFreezeTask(onOff: Boolean, context: Context, id: String): Unit = withContext(Dispatchers.IO) {
        val curCallSession = LeiaBoxEngine.getInstance().callManager().curCallSession
        curCallSession?.let {
            if (onOff) {
                // Freezing needs a snapshot: save it to the photo dir, compress it, then pass its path
                MediaEngineHolder.getInstance().snapshot(context, id) { bitmap ->
                    val filePath = LeiaBoxEngine.getInstance().settingManager().photoDir + System.currentTimeMillis() + "snapshot.jpg"
                    // The name is the photo directory, then the current time in milliseconds, then
                    // "snapshot.jpg", so each freeze writes a new file.
                    val tempFile = File(filePath)
                    ImageUtils.saveImageToExternal(context, bitmap,true,tempFile)
                    Luban.with(context).get(tempFile.absolutePath)
                    it.switchFreeze(onOff, filePath)
                }
            }else{
                it.switchFreeze(onOff, "")
            }
        }
    }

    private suspend fun switchBoardTask(onOff: Boolean): Unit = withContext(Dispatchers.IO) {
        LeiaBoxEngine.getInstance().callManager().curCallSession?.switchBoard(onOff)
    }

    private suspend fun markTask(markNotify: Sync.CSync.SyncMarkNotify) = withContext(Dispatchers.IO) {
        LeiaBoxEngine.getInstance().callManager().curCallSession?.point(markNotify)
    }

    private suspend fun slamMarkTask(slamMarkNotify: Sync.CSync.SlamMarkNotify): Unit = withContext(
        Dispatchers.IO){
        LeiaBoxEngine.getInstance().callManager().curCallSession?.addSlamMark(slamMarkNotify)
    }

    /**
     * The notify is nullable here and is passed to the session as it is.
     */
    private suspend fun drawDataTask(dataWebNotify: Sync.CSync.DrawDataWebNotify?) = withContext(Dispatchers.IO) {
        LeiaBoxEngine.getInstance().callManager().curCallSession?.draw(dataWebNotify)
    }

    private suspend fun eraseDataTask() = withContext(Dispatchers.IO) {
        LeiaBoxEngine.getInstance().callManager().curCallSession?.erase()
    }

    private suspend fun clearDataTask() = withContext(Dispatchers.IO) {
        LeiaBoxEngine.getInstance().callManager().curCallSession?.clear()
    }

    private suspend fun openCameraTask(needPermission: Boolean, activity: FragmentActivity, needSend: Boolean, qualityLevel: Int) {
        // Shared by both catch branches below: it shows the camera hint and leaves the call.
        val onPermissionRefused: () -> Unit = {
            ToastUtils.show(LeiaBoxUtils.getContext().getString(R.string.label_camera_permission_refuse_hint))
            endCall()
        }
        // Permission comes first, so the session hears of the camera only after access is granted.
        // A refused or cancelled request skips everything after it.
        try {
            if (needPermission) {
                activity.requestPermissionsForResult(*PermissionUtil.cameraPermission)
            }
            if (needSend) {
                // With no current session nothing opens, and no event is posted on this path.
                LeiaBoxEngine.getInstance().callManager().curCallSession?.let {
                    val code = it.switchCamera(MiriRenPS.conferenceConfig.selfUserId, true)
                    if (code == 0) {
                        MediaEngineHolder.getInstance().openCamera(qualityLevel)
                    }
                    val data = Bundle().apply {
                        putInt("retCode", code)
                        putBoolean("isOpen", true)
                    }
                    setCameraStatus(data)
                }
            } else {
                // The local path opens without asking the session and reports 0.
                MediaEngineHolder.getInstance().openCamera(qualityLevel)
                val data = Bundle().apply {
                    putInt("retCode", 0)
                    putBoolean("isOpen", true)
                }
                setCameraStatus(data)
            }
        } catch (_: InlineRequestPermissionException) {
            onPermissionRefused()
        } catch (_: CancellationException) {
            // Cancellation of the coroutine during the permission request is handled as a refusal
            // too.
            onPermissionRefused()
        }
    }

    private suspend fun restoreCameraTask(activity: FragmentActivity, qualityLevel: Int, engine: ICameraEngine) {
        val onPermissionRefused: () -> Unit = {
            ToastUtils.show(LeiaBoxUtils.getContext().getString(R.string.label_camera_permission_refuse_hint))
            endCall()
        }
        try {
            // Always asks for permission here, unlike openCameraTask; if this throws, the
            // camera stays closed.
            activity.requestPermissionsForResult(*PermissionUtil.cameraPermission)
            // The caller's engine is passed through, whereas openCameraTask calls openCamera with
            // the quality level only.
            MediaEngineHolder.getInstance().openCamera(qualityLevel, engine)
            val data = Bundle().apply {
                putInt("retCode", 0)
                putBoolean("isOpen", true)
            }
            setCameraStatus(data)
        } catch (_: InlineRequestPermissionException) {
            onPermissionRefused()
        } catch (_: CancellationException) {
            onPermissionRefused()
        }
    }

    private suspend fun closeCameraTask(activity: FragmentActivity) {
        try {
            activity.requestPermissionsForResult(*PermissionUtil.cameraPermission)
        } catch (e: InlineRequestPermissionException) {
            // Camera permission refused: inform the user and leave the call
            ToastUtils.show(LeiaBoxUtils.getContext().getString(R.string.label_camera_permission_refuse_hint))
            endCall()
            return
        }
        try {
            val userID =
                LeiaBoxEngine.getInstance().accountManager().getUserInfo().getUserID()
            // With no session nothing closes and no event is posted. The local camera closes only
            // on session code 0, but the event carries the code either way.
            LeiaBoxEngine.getInstance().callManager().getCurCallSession()?.apply {
                val result = switchCamera(userID, false)
                if (result == 0) {
                    MediaEngineHolder.getInstance().closeCamera()
                }
                val data = Bundle().apply {
                    putInt("retCode", result)
                    putBoolean("isOpen", false)
                }
                setCameraStatus(data)
            }
        } catch (e: InlineRequestPermissionException) {
            ToastUtils.show(LeiaBoxUtils.getContext().getString(R.string.label_camera_permission_refuse_hint))
            endCall()
        }
    }

    /**
     * 切换麦克风
     *
     * @param needSend 是否需要发送控制信令
     * @param onOff true:打开麦克风  false:关闭麦克风
     */
    private suspend fun switchMicTask(activity: FragmentActivity, needSend: Boolean, onOff: Boolean) {
        // A refused record-audio permission shows the audio hint and ends the call, even when the
        // request was to turn the mic off.
        try {
            activity.requestPermissionsForResult(*PermissionUtil.getRecordAudioPermission())
            if (needSend) {
                //通知其他人我的麦克风开关状态
                val userId = LeiaBoxEngine.getInstance().accountManager.userInfo.userID
                LeiaBoxEngine.getInstance().callManager.curCallSession?.let {
                    // The local mic changes only after the session accepts with code 0. muteMic
                    // takes the inverse of onOff.
                    val result = it.switchMic(userId, onOff)
                    if (result == 0) {
                        MediaEngineHolder.getInstance().mediaEngine.muteMic(!onOff)
                    }
                    val bundle = Bundle()
                    bundle.putInt("retCode", result)
                    bundle.putBoolean("isOpen", onOff)
                    setMicStatus(bundle)
                }
            } else {
                //只是改变本地麦克风状态
                MediaEngineHolder.getInstance().mediaEngine.muteMic(!onOff)
                val bundle = Bundle()
                bundle.putInt("retCode", 0)
                bundle.putBoolean("isOpen", onOff)
                setMicStatus(bundle)
            }
        } catch (e: InlineRequestPermissionException) {
            ToastUtils.show(LeiaBoxUtils.getContext().getString(R.string.label_audio_permission_refuse_hint))
            endCall()
        }
    }

    /**
     * The result is handed back as the session's code; it stays 0 when there is no session.
     */
    private fun zoomTask(userId: String, ratio: Int): Int {
        // zoom passes the ratio as an Int, and it is widened to Float for the session. Any
        // non-zero code also posts an ActionResult of type ZOOM, so listeners learn that the zoom
        // failed.
        var res = 0
        val callSession = LeiaBoxEngine.getInstance().callManager.curCallSession
        if (callSession != null) {
            res = callSession.zoom(userId, ratio.toFloat())
            if (res != 0) { // 上报缩放失败
                val actionResult = ActionResult()
                actionResult.type = ActionResult.ACTION_TYPE.ZOOM
                LiveDataBus.get<Any?>("channel_operation_result").postValue(actionResult)
            }
        }
        return res
    }

    private suspend fun handleZoomTask(engine: ICameraEngine, ratio: Float) {
        // Camera operations run on the main thread
        withContext(Dispatchers.Main) {
            engine.handleZoom(ratio)
        }
    }

    private suspend fun handleFocusTask(engine: ICameraEngine, x: Int, y: Int, callback: ICameraEngine.FocusCallback) {
        // Camera operations run on the main thread
        withContext(Dispatchers.Main) {
            engine.handleFocusMetering(x, y, callback)
        }
    }

    /**
     * Conference id and own number are read on each call, so a later invite picks up the
     * current values.
     */
    private fun inviteMembersRequest(memberNos: String, stringMap: String): Observable<ApiResponse<AddMemberResponse>> {
        // The conference id is turned into a string for the request. memberNos and stringMap pass
        // through unchanged.
        return apiService.inviteMembers(
            MiriRenPS.conferenceConfig.currentConference.id.toString(),
            MiriRenPS.sdkConfig.currentInfo.no,
            memberNos,
            stringMap
        )
    }

    /**
     * Posts into the inviteMemberLiveData of the given viewModel, which inviteMembers passes as
     * this. The failed state keeps the requested numbers so the observer knows whom the invite was
     * for.
     */
    private fun inviteMembersError(memberNos: String, viewModel: InCallViewModel, it: AppException) { //邀请成员失败
        viewModel.inviteMemberLiveData.postValue(
            UpdateUiState(
                false,
                AddMemberResponse(memberNos = memberNos), it.errorMsg
            )
        )
    }
}
