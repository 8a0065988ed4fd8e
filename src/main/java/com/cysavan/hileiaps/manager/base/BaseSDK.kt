/*
 * Runs the conference call lifecycle of the SDK as a state machine over one global value,
 * MiriRenPSManager.STATE. Assigning `state` stores the value and dispatches by numeric range to
 * caller, callee or join-meeting handlers. Those handlers delegate to CallerRequest and
 * CalleeRequest, or start requests whose callbacks assign the next state. Engine messages arrive
 * in onNewMessage, where IM connection, account login and session events advance or cancel the
 * current flow. Binding fills the current contact info, and checkSelfInConference then settles the
 * idle state. initSDKParams resets, starts or tears down the session; every request started here
 * goes into one CompositeDisposable, which its start and stop paths clear.
 */
package com.cysavan.hileiaps.manager.base

import android.app.Activity
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.PowerManager
import android.util.Log

import androidx.core.content.ContextCompat

import com.drasarex.hileiaps.R
import com.miriren.common.enginer.LeiaBoxEngine
import com.miriren.common.entity.MessageCallback
import com.miriren.common.entity.MultiVal
import com.miriren.common.entity.proto.EntityOuterClass
import com.miriren.common.entity.proto.Enums
import com.miriren.common.manager.IMManager
import com.miriren.common.utils.XLog
import com.cysavan.hileiaps.Constants
import com.cysavan.hileiaps.extensions.acquireFullHighWifiLock
import com.cysavan.hileiaps.extensions.acquirePartialWakeLock
import com.cysavan.hileiaps.extensions.safeRelease
import com.cysavan.hileiaps.floatview.utils.LifecycleUtils
import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.manager.MiriRenPSManager
import com.cysavan.hileiaps.manager.MiriRenPSScheduleKit
import com.cysavan.hileiaps.manager.core.CalleeRequest
import com.cysavan.hileiaps.manager.core.CallerRequest
import com.cysavan.hileiaps.manager.core.ErrorEventManager
import com.cysavan.hileiaps.manager.core.EventManager
import com.cysavan.hileiaps.manager.core.KeepRequest
import com.cysavan.hileiaps.manager.core.SDKUtils
import com.cysavan.hileiaps.manager.data.Caller
import com.cysavan.hileiaps.manager.data.PSConferenceModel
import com.cysavan.hileiaps.manager.enums.ConferenceUserState
import com.cysavan.hileiaps.manager.enums.ConfigurationCallState
import com.cysavan.hileiaps.manager.enums.PSState
import com.cysavan.hileiaps.manager.event.CallEventCore
import com.cysavan.hileiaps.manager.interfaces.IBaseSDK
import com.cysavan.hileiaps.manager.interfaces.ScreenListener
import com.cysavan.hileiaps.net.model.ContactResponse
import com.cysavan.hileiaps.service.CallingMessageService
import com.cysavan.hileiaps.service.KeepSDKService
import com.cysavan.hileiaps.ui.base.BasePSActivity
import com.cysavan.hileiaps.ui.base.IPSActivity
import com.cysavan.hileiaps.utils.DebugUtils
import com.cysavan.hileiaps.utils.ExtUtils
import com.cysavan.hileiaps.utils.NetworkListener
import com.cysavan.hileiaps.utils.RomUtils
import com.cysavan.hileiaps.utils.requestObservable
import com.cysavan.hileiaps.utils.requestSimpleObservable
import com.cysavan.publiclib.base.AppManager
import com.cysavan.publiclib.storage.SettingShared
import com.cysavan.publiclib.utils.AMUtils
import com.cysavan.publiclib.utils.LeiaBoxUtils
import com.cysavan.publiclib.utils.SpKeyUtil

import io.reactivex.disposables.CompositeDisposable

import java.util.ArrayList
import java.util.Arrays

/**
 * Base for the SDK entry object. As a MessageCallback it receives engine messages in onNewMessage,
 * and the stop branch of initSDKParams removes this instance from the engine's callbacks. Most of
 * its state is read from and written to MiriRenPSManager and MiriRenPS, not its own fields, so
 * several instances would act on one shared flow.
 */
abstract class BaseSDK : MessageCallback,IBaseSDK{
    /**
     * Assigning this property is what drives the flow: it stores the new state globally and then
     * runs stateMachine(), which may start requests or assign the state again. Code that writes
     * MiriRenPSManager.STATE directly only records the state and runs no handler.
     */
    var state: PSState
        get() = MiriRenPSManager.STATE
        set(psState) {
            // Stored before stateMachine() runs because every handler reads MiriRenPSManager.STATE
            // and takes no parameter. A handler that assigns state again re-enters stateMachine()
            // before the outer call returns.
            MiriRenPSManager.STATE = psState
            stateMachine()
        }

    /**
     * Records a state without running any handler. The handler for a state runs only when `state`
     * is assigned.
     */
    internal fun changeState(psState: PSState){
        MiriRenPSManager.STATE = psState
    }


    /**
     * The reason is stored before the state is assigned, so it is already set when the
     * CallerConferenceCancel handler runs.
     */
    fun setCallerCancelState(state:ConferenceUserState){
        MiriRenPS.setCancelCode(state)
        this.state = PSState.CallerConferenceCancel
    }

    /**
     * Same order as the caller version: the reason is stored first, then CalleeConferenceCancel is
     * dispatched to CalleeRequest.cancelConference().
     */
    fun setCalleeCancelState(state:ConferenceUserState){
        MiriRenPS.setCancelCode(state)
        this.state = PSState.CalleeConferenceCancel
    }

    // The two cancels in the assignment form that the handlers use.
    var callerCancelState: ConferenceUserState
        /**
         * Both properties read the same MiriRenPSManager.CANCEL_CODE, so either getter returns the
         * last reason set, for caller or callee alike. The JvmName annotations are needed because
         * the default setter names would clash on the JVM with setCallerCancelState and
         * setCalleeCancelState, which take the same parameter type.
         */
        @JvmName("callerCancelStateOf") get() = MiriRenPSManager.CANCEL_CODE
        @JvmName("callerCancelStateTo") set(value) = setCallerCancelState(value)
    var calleeCancelState: ConferenceUserState
        @JvmName("calleeCancelStateOf") get() = MiriRenPSManager.CANCEL_CODE
        @JvmName("calleeCancelStateTo") set(value) = setCalleeCancelState(value)

    /**
     * Resets per-call configuration and then takes one of three paths chosen by isRunning and
     * isStopping. Running and not stopping keeps the session and recomputes MainInit or
     * MainRunning. Running and stopping tears everything down and clears both flags. Not running
     * starts CallingMessageService and sets isRunning. Both end-state handlers call this last, so
     * every finished call passes through here.
     */
    protected fun initSDKParams() {
        // When a call is waiting while the SDK runs and is not stopping, the flag is cleared so
        // this shortcut fires once, and the next caller conference starts without the per-call
        // reset below.
        if (isRunning && !isStopping && MiriRenPSManager.CONFERENCE_CONFIG.getWaitingForCall()) {
            MiriRenPSManager.CONFERENCE_CONFIG.setWaitingForCall(false)
            MiriRenPS.getInstance().state = PSState.CallerConferenceStart
            return
        }
        DebugUtils.logI("initSDKParams ${isRunning},${isStopping},isCaller:${MiriRenPSManager.CONFERENCE_CONFIG.isCaller}")
        // Per-call values reset on every path below: auto-answer, the login timestamp, conference
        // and calling-state configs, cancel reason and pause mark. A timestamp of 0 disables the
        // 10-second login timeout in onNewMessage.
        MiriRenPSManager.EXTERNAL_CONFIG.autoAnswerMode = false
        MiriRenPS.getExternalConfig().loginMiriRenTime = 0L
        MiriRenPSManager.CONFERENCE_CONFIG.recoverConfig()
        MiriRenPSManager.CALLING_STATE.recoverConfig()
        MiriRenPSManager.CANCEL_CODE = ConferenceUserState.ConferenceUserStateCreate
        MiriRenPSManager.PAUSE_MARK = false
        if (isRunning && !isStopping) {
            // CHECK_ON_GOING only picks which info message is sent. It is cleared so the next
            // reset sends the plain message.
            if (MiriRenPSManager.CHECK_ON_GOING) {
                MiriRenPSManager.CHECK_ON_GOING = false
                CallEventCore.sendInfoMessage(
                    LeiaBoxUtils.getContext().getString(R.string.ps_init_check_param)
                )
            } else {
                CallEventCore.sendInfoMessage(LeiaBoxUtils.getContext().getString(R.string.ps_init_param))
            }
            // Leaves STATE at MainRunning when the current contact has both no and name, otherwise
            // at MainInit.
            checkRunningState()
        } else if (isRunning && isStopping) {
            // Full stop. The STATE write below is direct, so no handler runs. Requests, schedules,
            // locks, listeners and both services are released, the engine callback is removed and
            // IM is disconnected before isRunning is cleared, so the next call takes the start
            // branch.
            CallEventCore.sendInfoMessage(LeiaBoxUtils.getContext().getString(R.string.ps_init_stop_param))
            MiriRenPSManager.SDK_CONFIG.setCurrentInfo(ContactResponse())
            MiriRenPSManager.STATE = PSState.MainInit
            MiriRenPSManager.EXTERNAL_CONFIG.latitude = null
            MiriRenPSManager.EXTERNAL_CONFIG.longitude = null
            // Disposing pending requests here keeps their callbacks from assigning states after
            // teardown.
            compositeDisposable.clear()
            KeepRequest.clear()
            MiriRenPSScheduleKit.clear()
            MiriRenPSManager.SDK_CONFIG.setToken("")
            // Undoes initKeepLive: first the locks, then the screen and network listeners, then
            // the keep-alive service further down.
            releaseLock()
            mScreenListener?.unregisterListener()
            mScreenListener = null
            mNetworkListener?.unregisterNetworkReceiver()
            mNetworkListener = null
            val intent = Intent(LeiaBoxUtils.getContext(), CallingMessageService::class.java)
            LeiaBoxUtils.getContext().stopService(intent)
            stopKeepSDKService()
            LeiaBoxEngine.getInstance().removeMessageCallback(this)
            SDKUtils.disconnectIM()
            isStopping = false
            isRunning = false
        } else {
            // First start. ContextCompat.startForegroundService starts CallingMessageService as a
            // foreground service on platform versions that have one, and does so only when
            // SDK_CONFIG.isForegroundService is set. Otherwise it is started as a plain service.
            CallEventCore.sendInfoMessage(LeiaBoxUtils.getContext().getString(R.string.ps_init_start_param))
            MiriRenPSManager.STATE = PSState.MainInit
            val intent = Intent(LeiaBoxUtils.getContext(), CallingMessageService::class.java)
            if (MiriRenPSManager.SDK_CONFIG.isForegroundService) {
                ContextCompat.startForegroundService(LeiaBoxUtils.getContext(), intent)
            } else {
                LeiaBoxUtils.getContext().startService(intent)
            }
            compositeDisposable.clear()
            KeepRequest.clear()
            MiriRenPSScheduleKit.clear()
            MiriRenPSManager.SDK_CONFIG.setCurrentInfo(ContactResponse())
            // isRunning is set only after old requests and schedules are cleared. The keep-alive
            // pieces are not started here; initKeepLive starts them.
            isRunning = true
            isStopping = false
        }
        DebugUtils.logI("initSDKParams end")
    }


    /**
     * Abandons whatever flow is active by sending each group of states to the state that releases
     * what that stage holds. Waiting-for-call is cleared first, so a later CallerConferenceEnd
     * clears activities and does not chain another caller conference. SDK activities are cleared
     * up front. States not listed, such as idle ones, are only logged.
     */
    protected fun exceptionLogout() {
        DebugUtils.logI("exceptionLogout ," + MiriRenPS.getState())
        MiriRenPS.getConferenceConfig().setWaitingForCall(false)
        SDKUtils.clearSDKActivity()
        when(state){
            // Logged in or applying, but with no channel yet, so only the account is released.
            PSState.CallerLeiaAccountLogin, PSState.CallerConferenceApply ->state = PSState.CallerLeiaAccountReleasing
            // Any callee or join-meeting stage before talking ends as a callee cancel with reason
            // Refused.
            PSState.CalleeLeiaAccountLogin,
            PSState.CalleeConferenceComingCall,
            PSState.CalleeConferenceComing, PSState.CalleeConferenceWaitingUserChoose,
            PSState.CalleeLeiaAccountApply,
            PSState.CalleeConferenceEnter,
            PSState.CalleeConferenceWaitJoinConference,
            PSState.CalleeConferenceJoinConferenceWaitingForIM,
            PSState.CalleeConferenceWaitingJoinChannel,PSState.CalleeConferenceJoinChannelSucceeded,
            PSState.JoinMeetingWaitingJoinConference,
            PSState.JoinMeetingJoinConferenceWaitingForIM,
            PSState.JoinMeetingWaitingJoinChannel,
            PSState.JoinMeetingLaunchLeiaTalkSucceeded->setCalleeCancelState(ConferenceUserState.ConferenceUserStateRefused)
            // Caller already in the channel or adding members: the conference is cancelled with
            // reason Terminate.
            PSState.CallerConferenceWaitingJoinChannel, PSState.CallerConferenceJoinChannelSucceeded,
            PSState.CallerConferenceAddMember, PSState.CallerConferenceWaitingMember ->setCallerCancelState(ConferenceUserState.ConferenceUserStateTerminate)
            // Caller before account login, so the flow goes straight to CallerConferenceEnd, which
            // logs out if needed and resets through initSDKParams.
            PSState.CallerConferenceCheckOnGoing, PSState.CallerConferenceStart, PSState.CallerLeiaAccountApply -> state = PSState.CallerConferenceEnd
            // An active talk first reports the stop with reason 5, then runs the end-talking
            // handler.
            PSState.CallerConferenceTalking->{
                EventManager.callStateStopped(MiriRenPS.getConferenceId(), 5)
                //主叫挂断通话
                state = PSState.CallerConferenceEndTalking
            }
            PSState.JoinMeetingTalking, PSState.CalleeConferenceTalking ->{
                EventManager.callStateStopped(MiriRenPS.getConferenceId(), 5)
                //主动挂断
                state = PSState.CalleeConferenceEndTalking
            }
            else -> DebugUtils.logI("exceptionLogout:"+state)
        }
    }


    /**
     * Sets the given bits in the feature mask and keeps the others. For example, mask 3 with flags
     * 4 gives 7.
     */
    override fun addConferenceFeature(flags: Int) {
        MiriRenPSManager.SDK_CONFIG.setMFlags( flags or MiriRenPSManager.SDK_CONFIG.getMFlags())
    }

    /**
     * Clears the given bits by ANDing with their complement. For example, mask 255 with flags 8
     * gives 247, and bits that were not set stay unset.
     */
    override fun removeConferenceFeature(flags: Int) {
        MiriRenPSManager.SDK_CONFIG.setMFlags( flags.inv() and MiriRenPSManager.SDK_CONFIG.getMFlags())
    }



    // 获取客户端设置信息
    protected fun getConfigurationCall() {
        // Fetches client configuration and applies it to SDK_CONFIG. Each hidden tool removes one
        // feature bit, and the `other` block stores the login password and device-info upload
        // settings. Request errors are ignored, which leaves the previous mask and settings in
        // place.
        DebugUtils.logI("getConferenceCall")
        compositeDisposable.add(
            requestObservable({
                ConferenceUtils.getConfigurationCall()
            }, {
                // Values with no matching ConfigurationCallState are skipped. A repeated value
                // clears the same bit again, which changes nothing.
                if(it?.toolsHidden != null){
                    for (i in it.toolsHidden) {
                        when (i) {
                            ConfigurationCallState.ARMark.value -> {
                                removeConferenceFeature(8)
                            }
                            ConfigurationCallState.WhiteBoard.value -> {
                                removeConferenceFeature(32)
                            }
                            ConfigurationCallState.SnapDraw.value -> {
                                removeConferenceFeature(16)
                            }
                            ConfigurationCallState.ARPoint.value -> {
                                removeConferenceFeature(4)
                            }
                            ConfigurationCallState.AddUser.value -> {
                                removeConferenceFeature(1)
                            }
                            ConfigurationCallState.PictureInPicture.value -> {
                                removeConferenceFeature(2)
                            }
                            ConfigurationCallState.HiTag.value -> {
                                removeConferenceFeature(64)
                            }
                            ConfigurationCallState.MuteAll.value -> {
                                removeConferenceFeature(128)
                            }
                        }

                    }
                }

                if (it?.other != null) {
                    // 密码存储
                    MiriRenPS.getSDKConfig().setLoginPassword(it.other.up)
                    // 是否上传cip
                    if (it.other.cip == 1) {
                        // Only cip values 1 and 0 change the upload flag; any other value keeps
                        // the current setting.
                        MiriRenPS.getSDKConfig().setNeedUploadDeviceInfo(true)
                    } else if (it.other.cip == 0) {
                        MiriRenPS.getSDKConfig().setNeedUploadDeviceInfo(false)

                    }
                    // 多久之前上传的设备信息
                    DebugUtils.logI("cipi:" + it.other.cipi)
                    // cipi is converted to Long and stored as the upload time on every response
                    // that has an `other` block.
                    MiriRenPS.getSDKConfig().setUploadDeviceTime(it.other.cipi.toLong())
                }
                             }, {
            })
        )
    }

    /**
     * Exposes the stop flag. initSDKParams tears down only when isRunning and isStopping are both
     * true.
     */
    fun isStoppingState() = isStopping

    /**
     * Read by initSDKParams to choose the teardown path; its stop and start branches set it back
     * to false.
     */
    protected var isStopping = false

    /**
     * Holds every request started in this class, so the clear in initSDKParams stops their
     * callbacks from arriving after a reset or stop.
     */
    protected val compositeDisposable = CompositeDisposable()


    /**
     * Binds the SDK to a user, trying credentials in a fixed order: user with password, then
     * token, then userID with name. On a server result the contact becomes the current info.
     * success runs, then checkInfo and checkSelfInConference, which set STATE to MainStopped and
     * later to MainRunning or MainInit. When none of the three is present, no and name are blanked
     * and failure is called.
     */
    protected fun bindStart(caller: Caller, success: () -> Unit, failure: (Exception) -> Unit) {
        when {
            !ExtUtils.isNullString(caller.user) && !ExtUtils.isNullString(caller.password) -> compositeDisposable.add(requestObservable({
                PSAuthModelRequest.bindPassword(caller.user, caller.password)
            }, {
                // A null body is a failure with the passwordIsNull message, while a request error
                // passes on its own exception.
                if (it != null) {
                    MiriRenPSManager.SDK_CONFIG.setCurrentInfo(it)
                    success.invoke()
                    checkInfo()
                    checkSelfInConference()
                } else {
                    failure.invoke(Exception(passwordIsNull))
                }
            }, {
                failure.invoke(it)
            }))
            // The token branch is tried only when user or password is empty, and its results are
            // handled the same way as the password branch.
            !ExtUtils.isNullString(caller.token) -> compositeDisposable.add(requestObservable({
                PSAuthModelRequest.bindToken(caller.token)
            }, {
                if (it != null) {
                    MiriRenPSManager.SDK_CONFIG.setCurrentInfo(it)
                    success.invoke()
                    checkInfo()
                    checkSelfInConference()
                } else {
                    failure.invoke(Exception(passwordIsNull))
                }
            }, {
                failure.invoke(it)
            }))
            // No server call here: userID and name are written into the existing current info and
            // success runs at once.
            !ExtUtils.isNullString(caller.userID) && !ExtUtils.isNullString(caller.name) -> {
                MiriRenPSManager.SDK_CONFIG.getCurrentInfo().no = caller.userID
                MiriRenPSManager.SDK_CONFIG.getCurrentInfo().name = caller.name
                success.invoke()
                checkInfo()
                checkSelfInConference()
            }
            else -> {
                // Blanking both fields makes a later checkRunningState report MainInit.
                MiriRenPSManager.SDK_CONFIG.getCurrentInfo().no = ""
                MiriRenPSManager.SDK_CONFIG.getCurrentInfo().name = ""
                failure.invoke(Exception("userID or name is null"))
                DebugUtils.logI("userID or name is null")
            }
        }
    }


 /**
  * Unlike bindStart, this neither stores the result nor runs the post-bind checks. The caller
  * receives the ContactResponse and decides what to do, and the request is still tied to
  * compositeDisposable.
  */
 protected fun bindPassword(
        user: String,
        password: String,
        success: (ContactResponse) -> Unit,
        failure: (Exception) -> Unit
    ) {
        ExtUtils.addTo(
            requestObservable({
                PSAuthModelRequest.bindPassword(user, password)
            }, {
                if (it != null) {
                    success.invoke(it)
                } else {
                    failure.invoke(Exception(passwordIsNull))
                }
            }, {
                failure.invoke(it)
            }),
            compositeDisposable
        )
    }


    /**
     * Same contract as bindPassword, but for a token. A null result also fails with the
     * passwordIsNull message.
     */
    protected fun bindToken(token: String, success: (ContactResponse) -> Unit, failure: (Exception) -> Unit) {
        ExtUtils.addTo(
            requestObservable({
                PSAuthModelRequest.bindToken(token)
            }, {
                if (it != null) {
                    success.invoke(it)
                } else {
                    failure.invoke(Exception(passwordIsNull))
                }
            }, {
                failure.invoke(it)
            }),
            compositeDisposable
        )
    }


    /**
     * Writes no and name into the current info before answering, then passes a ContactResponse to
     * success. With avatars and invitations shown, the contact list is searched for the first
     * entry whose no equals userId. With no match, a null list or a failed request, a
     * ContactResponse built from userId and userName is used. An empty id or name fails without
     * touching the current info.
     */
    protected fun bindUserId(
        userId: String,
        userName: String,
        success: (ContactResponse) -> Unit,
        failure: (Exception) -> Unit
    ) {
        if (ExtUtils.isNullString(userId) || ExtUtils.isNullString(userName)
        ) {
            failure.invoke(Exception(passwordIsNull))
        } else {
            MiriRenPSManager.SDK_CONFIG.getCurrentInfo().no = userId
            MiriRenPSManager.SDK_CONFIG.getCurrentInfo().name = userName
            if (MiriRenPSManager.EXTERNAL_CONFIG.showAvatarAndInvitation) {
                ExtUtils.addTo(
                    requestObservable({
                        ConferenceUtils.getContactList()
                    }, { data ->
                        var found: ContactResponse? = null
                        data?.let { dataList ->
                            for (contact in dataList) {
                                if (contact.no == userId) {
                                    found = contact
                                    break
                                }
                            }
                        }
                        // found stays null when no contact matches, so the fallback carries only
                        // the id and the name.
                        success.invoke(found ?: ContactResponse(userId, name = userName))
                    }, {
                        // 联系人列表获取失败时，仍以传入的会控人信息完成
                        success.invoke(ContactResponse(userId, name = userName))
                    }), compositeDisposable
                )
            } else {
                success.invoke(ContactResponse(userId, name = userName))
            }
        }
    }

    /**
     * TAG labels log lines. passwordIsNull is the message for every bind whose request returns no
     * data, including token and user-id binds.
     */
    companion object {
        const val TAG = "MiriRenPS"
        const val passwordIsNull = "bindPassword data is null"
    }

    /**
     * Null means the lock is not held. Screen-off and initKeepLive acquire the locks; screen-on
     * and teardown release them.
     */
    private var wakeLock: PowerManager.WakeLock? = null
    private var wifiLock: WifiManager.WifiLock? = null
    /**
     * Tags passed to the helper functions when the locks are acquired.
     */
    private val wakeLockKey = "daemon_wake_lock"
    private val wifiLockKey = "daemon_wifi_lock"
    /**
     * Set by the start branch of initSDKParams and cleared by its stop branch.
     */
    protected var isRunning = false  //是否启动了sdk
    private var mScreenListener: ScreenListener? = null
    private var mNetworkListener: NetworkListener? = null
    /**
     * Last network state seen, starting at false. The first connected event therefore sends an
     * info message, and later connected events without a disconnect between them are only logged.
     */
    private var isNetConnected = false

    /**
     * The helpers receive the current lock objects, and what they return replaces the fields until
     * releaseLock.
     */
    private fun acquireLock() {
        wakeLock = acquirePartialWakeLock(LeiaBoxUtils.getContext(), wakeLock, wakeLockKey)
        wifiLock = acquireFullHighWifiLock(LeiaBoxUtils.getContext(), wifiLock, wifiLockKey)
    }

    /**
     * Nulling the fields after release makes a second call do nothing.
     */
    private fun releaseLock() {
        wifiLock?.safeRelease()
        wifiLock = null
        wakeLock?.safeRelease()
        wakeLock = null
    }

    /** 启动服务, 保活  */
    private fun initKeepSDKService( activity: Activity) {
        // Started with the activity as context, while stop uses LeiaBoxUtils.getContext(). The
        // foreground choice follows the same SDK_CONFIG setting as CallingMessageService.
        DebugUtils.logI("initKeepSDKService")
        val intent = Intent(activity, KeepSDKService::class.java)
        if(MiriRenPSManager.SDK_CONFIG.isForegroundService){
            ContextCompat.startForegroundService(activity, intent)
        }else{
            activity.startService(intent)
        }
    }

    /** 停止服务, 保活  */
    private fun stopKeepSDKService() {
        DebugUtils.logI("stopKeepSDKService")
        val intent = Intent(LeiaBoxUtils.getContext(), KeepSDKService::class.java)
        LeiaBoxUtils.getContext().stopService(intent)
    }

    /** 监听锁屏事件  */
    private fun registerScreenListener() {
        // Screen-off takes the wake and Wi-Fi locks and screen-on drops them; each screen event
        // also sends an info message.
        mScreenListener = ScreenListener(LeiaBoxUtils.getContext())
        mScreenListener?.begin(object : ScreenListener.ScreenStateListener {
            override fun onScreenOn() {
                releaseLock()
                DebugUtils.logI("KeepLive onScreenOn", 1)
                CallEventCore.sendInfoMessage(LeiaBoxUtils.getContext().getString(R.string.ps_screen_on))
            }

            override fun onScreenOff() {
                acquireLock()
                DebugUtils.logI("KeepLive onScreenOff", 1)
                CallEventCore.sendInfoMessage(LeiaBoxUtils.getContext().getString(R.string.ps_screen_off))

            }

            override fun onUserPresent() {
                DebugUtils.logI("KeepLive onUserPresent", 1)
                CallEventCore.sendInfoMessage(LeiaBoxUtils.getContext().getString(R.string.ps_user_present))

            }
        })
    }

    /** 监听网络事件  */
    private fun registerNetworkListener() {
        // A disconnect is only logged. A connect after a disconnect sends an info message, and a
        // connect while already connected only logs.
        mNetworkListener = NetworkListener(LeiaBoxUtils.getContext())
        mNetworkListener?.begin { connected, _ ->
            if (!connected) {
                DebugUtils.logI(LeiaBoxUtils.getContext().getString(R.string.network_disconnect))
            } else {
                if (isNetConnected) {
                    DebugUtils.logI(LeiaBoxUtils.getContext().getString(R.string.network_connect_success))
                } else {
                    CallEventCore.sendInfoMessage(LeiaBoxUtils.getContext().getString(R.string.network_connect_success))
                }
            }
            isNetConnected = connected
        }
    }

    /**
     * 初始化保活方法
     *
     * @param activity Activity
     */
    protected fun initKeepLive(activity: Activity) {
        // Listeners come first, then the locks, then the keep-alive service. The stop branch of
        // initSDKParams releases the same pieces.
        registerScreenListener()
        registerNetworkListener()
        acquireLock()
        initKeepSDKService(activity)
    }

    /**
     * Fire-and-forget: the result is ignored, and the request is made only when avatars and
     * invitations are shown.
     */
    private fun checkInfo() {
        if (MiriRenPSManager.EXTERNAL_CONFIG.showAvatarAndInvitation) {
            compositeDisposable.add(
                requestObservable({
                    ConferenceUtils.checkInfo()
                }, {
                })
            )
        }
    }

    /**
     * Seeds the schedule's largest tick once. It is skipped when scheduling is off or a non-zero
     * tick is already stored. Otherwise the server value is stored, or, on a null result or an
     * error, a time two days back.
     */
    private fun checkScheduleLargestTick() {
        if (!MiriRenPS.getExternalConfig().scheduleConfig) {
            return
        }
        if (SpKeyUtil.getInstance().getLargestTick() != 0L) {
            return
        }
        // 首次安装
        ExtUtils.addTo(requestObservable({
            ConferenceUtils.checkScheduleLargestTick()
        }, {
            if (it != null) {
                SpKeyUtil.getInstance().setLargestTick(it.lastUpdateTick)
            } else {
                saveTwoDaysAgo()
            }

        }, {
            saveTwoDaysAgo()
        }), compositeDisposable)
    }

    private fun saveTwoDaysAgo() {
        // 172800000 ms is 48 hours, so the stored tick is the current time minus two days.
        SpKeyUtil.getInstance().setLargestTick(System.currentTimeMillis() - 172800000)
    }

    /**
     * Sends a start info message, seeds the schedule tick and sets STATE to MainStopped without
     * running a handler, then asks the server whether the user is in a conference. Success ends in
     * MainRunning or MainInit through checkRunningState. Failure assigns CalleeConferenceEnd,
     * whose handler logs out, clears activities and runs initSDKParams.
     */
    internal fun checkSelfInConference() {
        CallEventCore.sendInfoMessage(LeiaBoxUtils.getContext().getString(R.string.ps_start_function).format("2.1.19_240425,state:${isRunning}"))
        checkScheduleLargestTick()
        MiriRenPSManager.STATE = PSState.MainStopped
        DebugUtils.logI("checkSelfInConference start", 1)
        var ref = ""
        compositeDisposable.add(requestObservable({
            ConferenceUtils.checkSelfInConference(kotlin.jvm.internal.Ref.ObjectRef<String>().also { it.element = ref })
        }, {
            // The response content is ignored; only success or failure picks the next state.
            checkRunningState()
        }, {
            state = PSState.CalleeConferenceEnd
        }))
    }

    /**
     * Running needs both no and name of the current contact; with either one empty the SDK stays
     * in MainInit. The write is direct, so no handler runs.
     */
    private fun checkRunningState() {
        MiriRenPSManager.STATE = if (ExtUtils.isNullString(MiriRenPSManager.SDK_CONFIG.getCurrentInfo().no)
            || ExtUtils.isNullString(MiriRenPSManager.SDK_CONFIG.getCurrentInfo().name)
        ) {
            PSState.MainInit
        } else {
            PSState.MainRunning
        }
    }

    /**
     * Dispatches on STATE.value ranges: below 200 to the caller machine, 200 to 299 to the callee
     * machine, 300 to 399 to join meeting, and 400 and up to the unknown handler. For example, a
     * value of 250 runs stateMachineCallee. A state in range with no matching branch falls into an
     * empty else, so assigning it only records it.
     */
    fun stateMachine() {
        if (MiriRenPSManager.STATE.value < 200) {
            stateMachineCaller()
        } else if (MiriRenPSManager.STATE.value < 300) {
            stateMachineCallee()
        } else if (MiriRenPSManager.STATE.value < 400) {
            stateMachineInvite()
        } else {
            onStateUnknown()
        }
    }

    private fun onStateUnknown() {
        Log.i(TAG, "onStateUnknown")
    }

    /**
     * Maps each caller state to one CallerRequest step.
     */
    protected fun stateMachineCaller() {
        when (MiriRenPSManager.STATE) {
            PSState.CallerConferenceCheckOnGoing -> CallerRequest.checkOnGoing()
            PSState.CallerConferenceStart -> CallerRequest.startCall()
            PSState.CallerLeiaAccountApply -> CallerRequest.applyAccount()
            PSState.CallerLeiaAccountLogin -> CallerRequest.loginMiriRenAccount()
            PSState.CallerConferenceApply -> CallerRequest.applyConference()
            PSState.CallerConferenceAddMember -> CallerRequest.addMember()
            PSState.CallerConferenceJoinChannelSucceeded -> CallerRequest.startConference()
            PSState.CallerConferenceEndTalking -> CallerRequest.stopConference()
            PSState.CallerConferenceExit -> CallerRequest.exitConference()
            PSState.CallerConferenceCancel -> CallerRequest.cancelConference()
            PSState.CallerConferenceReleasing -> CallerRequest.freeConference()
            PSState.CallerLeiaAccountReleasing -> CallerRequest.freeAccount()
            // End of a caller flow: logs out of the account and disconnects IM when logged in,
            // then resets through initSDKParams. When a call is waiting, activities are kept,
            // CallerRequest.clear receives true, and initSDKParams starts the next caller
            // conference.
            PSState.CallerConferenceEnd -> {
                DebugUtils.logI("CallerConferenceEnd", 1)
                if ( SettingShared.psIsLogin(LeiaBoxUtils.getContext())) {
                    DebugUtils.logI("LeiaBoxUtils logout")
                    SettingShared.setIsLogin(LeiaBoxUtils.getContext(),false)
                    LeiaBoxUtils.getAccountManager().logout()
                    SDKUtils.disconnectIM()
                }
                if (!MiriRenPSManager.CONFERENCE_CONFIG.getWaitingForCall()) {
                    SDKUtils.clearSDKActivity()
                }
                CallerRequest.clear(MiriRenPSManager.CONFERENCE_CONFIG.getWaitingForCall())
                initSDKParams()
            }
            else -> {
            }
        }
    }

    /**
     * Maps each callee state to one CalleeRequest step. Waiting states such as
     * CalleeConferenceWaitJoinConference have no branch and are only recorded.
     */
    private fun stateMachineCallee() {
        when (MiriRenPSManager.STATE) {
            PSState.CalleeConferenceComingCall ->CalleeRequest.showComingCall()
            PSState.CalleeConferenceComing ->CalleeRequest.comingCall()
            PSState.CalleeConferenceWaitingUserChoose ->CalleeRequest.chooseConference()
            PSState.CalleeLeiaAccountApply ->CalleeRequest.applyAccount()
            PSState.CalleeLeiaAccountLogin ->CalleeRequest.loginMiriRenAccount()
            PSState.CalleeConferenceWaitingJoinChannel ->CalleeRequest.waitingJoinChannel()
            PSState.CalleeConferenceEnter ->CalleeRequest.enterConference()
            PSState.CalleeConferenceJoinChannelSucceeded ->CalleeRequest.startConference()
            PSState.CalleeConferenceExit -> CalleeRequest.exitConference()
            PSState.CalleeConferenceEndTalking -> CalleeRequest.stopConference()
            PSState.CalleeConferenceCancel ->CalleeRequest.cancelConference()
            PSState.CalleeLeiaAccountReleasing ->CalleeRequest.freeAccount()
            // Unlike the caller end, activities are always cleared here, and CalleeRequest.clear
            // takes no flag.
            PSState.CalleeConferenceEnd -> {
                if ( SettingShared.psIsLogin(LeiaBoxUtils.getContext())) {
                    DebugUtils.logI("LeiaBoxUtils logout")
                    SettingShared.setIsLogin(LeiaBoxUtils.getContext(),false)
                    LeiaBoxUtils.getAccountManager().logout()
                    SDKUtils.disconnectIM()
                }
                SDKUtils.clearSDKActivity()
                DebugUtils.logI("CalleeConferenceEnd end")
                CalleeRequest.clear()
                initSDKParams()
            }
            else -> {
            }
        }
    }

    /**
     * Finishes the calling screen only when a navigator engine is set, because the callers open
     * the in-call screen only through that engine; otherwise an error is logged. The activity must
     * also implement IPSActivity, or the cast throws ClassCastException.
     */
    private fun finishLastActivity(currentActivity: BasePSActivity) {
        MiriRenPSManager.SDK_CONFIG.getNavigatorEngine()?.let {
            (currentActivity as IPSActivity).finishCallActivity()
        } ?: run {
            DebugUtils.loge("navigatorEngine is not implements",2)
        }
    }

    /**
     * Only two join-meeting states do work here; other 300-range states are only recorded.
     */
    private fun stateMachineInvite() {

        when (MiriRenPSManager.STATE) {
            // Asks the server for the started conference. A non-null result replaces the
            // wanted-conference list with that one entry, null leaves the list as it is, and an
            // error cancels the callee flow with SystemError.
            PSState.JoinMeetingLaunchLeiaTalkSucceeded -> {
                val config = MiriRenPSManager.CONFERENCE_CONFIG
                compositeDisposable.add(
                    requestObservable({
                        ConferenceUtils.startedBase(config.currentConference.id.toString())
                    }, {
                        if (it != null) {
                            MiriRenPSManager.CONFERENCE_CONFIG.getWantedConferences().clear()
                            MiriRenPSManager.CONFERENCE_CONFIG.getWantedConferences().add(it)
                        }
                    }, {
                        MiriRenPS.getInstance().setCalleeCancelState(ConferenceUserState.ConferenceUserStateSystemError)
                        CallEventCore.sendFailMessage("startedBase " + it.message)
                    })
                )
            }
            PSState.JoinMeetingWaitingJoinChannel->{
                // Without IM, the flow parks in JoinMeetingJoinConferenceWaitingForIM by a direct
                // write. Message 51 in onNewMessage later moves it to
                // JoinMeetingWaitingJoinChannel and navigates.
                if (LeiaBoxUtils.getIMManager().getIMState() == IMManager.IMState.IM_CONNECTED_STATE) {
                    val config = MiriRenPSManager.CONFERENCE_CONFIG
                    DebugUtils.logI("navigateToInCallByChannelId roomId:${config.getRoomId()},roomKey:${config.getRoomKey()}")
                    // In the background without permission to start activities, the join is
                    // declined and cancelled as Refused, and no screen is opened.
                    if (LifecycleUtils.isBackground()&&!RomUtils.isBackgroundStartAllowed(LeiaBoxUtils.getContext())) {
                        //后台没有权限
                        DebugUtils.logI("application is background and no background permission")
                        val message = LeiaBoxUtils.getContext().getString(R.string.exception_message_background_permission)
                        ErrorEventManager.sendErrorMessage( 12025,message)
                        EventManager.callStateDeclined(MiriRenPS.getConferenceId(),MiriRenPS.getCurrentNo(), 8)
                        MiriRenPS.getInstance().setCalleeCancelState(ConferenceUserState.ConferenceUserStateRefused)
                        return
                    }
                    val activity = AppManager.getAppManager().currentActivity()
                    MiriRenPSManager.SDK_CONFIG.getNavigatorEngine()?.let {
                        // The room key must parse as an Int, or toInt() throws
                        // NumberFormatException.
                        it.navigateToInCallByChannelId(activity, config.getRoomId(), config.getRoomKey().toInt())
                    }
                    // Only a coming-call or join-meeting screen is finished after navigating. Any
                    // other current activity stays, and its class name is logged.
                    if (activity is BasePSActivity && (activity.isComingCallActivity() || activity.isJoinMeetingActivity())) {
                        finishLastActivity(activity)
                    } else {
                        DebugUtils.logI("navigateToInCallByChannelId currentActivity:${activity.javaClass.name}",2)
                    }
                } else {
                    DebugUtils.logI("JoinMeetingJoinConferenceWaitingForIM ",1)
                    MiriRenPSManager.STATE = PSState.JoinMeetingJoinConferenceWaitingForIM
                }
            }
            else -> {}
        }
    }

    /**
     * Joins by conference code. With data, the result becomes the only wanted conference and the
     * current one. The call resolution comes from its settings, or 100 when absent, and needJoin
     * is set. CalleeConferenceComingCall then runs its handler before success is called. Null data
     * and errors call failure and send a fail message without changing the state.
     */
    internal fun joinBaseConference(conferenceCode: String, success: () -> Unit, failure: (Exception) -> Unit) {
        compositeDisposable.add(
            requestObservable({
                ConferenceUtils.joinBaseConference(
                    conferenceCode
                )
            }, { res ->
                    if (res != null) {
                        MiriRenPSManager.CONFERENCE_CONFIG.getWantedConferences().clear()
                        MiriRenPSManager.CONFERENCE_CONFIG.getWantedConferences().add(res)
                        MiriRenPSManager.CONFERENCE_CONFIG.setCurrentConference(MiriRenPSManager.CONFERENCE_CONFIG.getWantedConferences()[0])
                        MiriRenPS.getConferenceConfig().setCallResolution(MiriRenPS.getConferenceConfig().getCurrentConference().setting?.resolution?:100)
                        MiriRenPSManager.CONFERENCE_CONFIG.setNeedJoin(true)
                        state = PSState.CalleeConferenceComingCall
                        success.invoke()
                    } else {
                        failure.invoke(Exception("joinConference http data is null"))
                        CallEventCore.sendFailMessage("joinConference http data is null")
                    }
                }, {
                    failure.invoke(it)
                    CallEventCore.sendFailMessage("joinConference " + it.message)
                })
        )
    }


    /**
     * Reacts to engine message codes: IM events 50 to 57, login results 1 and 2, and session state
     * 60. Any other code is ignored.
     */
    override fun onNewMessage(responseCode: Int, data: MultiVal?) {
        when (responseCode) {
            57 -> { // HD_MSG_IM_WAIT_FOR_CONFIRM
                LeiaBoxUtils.getIMManager().secondConfirm()
                DebugUtils.logI("HD_MSG_IM_WAIT_FOR_CONFIRM", 1)
            }
            52 -> { // HD_MSG_IM_CONNECTING
                XLog.d(TAG, "HD_MSG_IM_CONNECTING")
                DebugUtils.logI("HD_MSG_IM_CONNECTING", 1)
            }
            51 -> { // IM 已连接
                // IM-connected matters only to the two waiting-for-IM states; in any other state
                // the message is ignored.
                if (MiriRenPSManager.STATE != PSState.JoinMeetingJoinConferenceWaitingForIM &&
                    MiriRenPSManager.STATE != PSState.CalleeConferenceJoinConferenceWaitingForIM
                ) {
                    return
                }
                // Advances by a direct write, so no WaitingJoinChannel handler runs; the
                // navigation below does that work here.
                if (MiriRenPSManager.STATE == PSState.CalleeConferenceJoinConferenceWaitingForIM) {
                    MiriRenPSManager.STATE = PSState.CalleeConferenceWaitingJoinChannel
                } else if (MiriRenPSManager.STATE == PSState.JoinMeetingJoinConferenceWaitingForIM) {
                    MiriRenPSManager.STATE = PSState.JoinMeetingWaitingJoinChannel
                }
                val config = MiriRenPSManager.CONFERENCE_CONFIG
                DebugUtils.logI("navigateToInCallByChannelId channelId:${config.getRoomId()},channelKey:${config.getRoomKey()}", 1)
                // Without both a room id and a key, nothing more happens and the flow stays in its
                // WaitingJoinChannel state.
                if (!ExtUtils.isNullString(config.getRoomId()) && !ExtUtils.isNullString(config.getRoomKey())) {
                    val activity = AppManager.getAppManager().currentActivity()
                    MiriRenPSManager.SDK_CONFIG.getNavigatorEngine()?.let {
                        it.navigateToInCallByChannelId(activity, config.getRoomId(), config.getRoomKey().toInt())
                    }
                    // When the top activity is an SDK screen the method returns after navigating,
                    // so acceptMiriRenCall runs only when another kind of activity is on top.
                    if (activity is BasePSActivity) {
                        if (activity.isComingCallActivity() || activity.isJoinMeetingActivity()) {
                            finishLastActivity(activity)
                        } else {
                            DebugUtils.logI("navigateToInCallByChannelId currentActivity:${activity.javaClass.name}", 2)
                        }
                        return
                    }
                    // Accepts only on the callee path, and only when a session id was already
                    // stored by an earlier session-state message.
                    if (!ExtUtils.isNullString(MiriRenPS.getConferenceConfig().getMSessionId())
                        && MiriRenPSManager.STATE == PSState.CalleeConferenceWaitingJoinChannel
                    ) {
                        CalleeRequest.acceptMiriRenCall()
                    }
                }
            }
            53 -> { // HD_MSG_IM_CONNECT_FAILED
                DebugUtils.logI("HD_MSG_IM_CONNECT_FAILED", 1)
                // handleIMError turns the connection failure into a cancel or a decline that fits
                // the current stage.
                handleIMError()
            }
            54 -> { // HD_MSG_IM_CONNECT_LOST
                DebugUtils.logI("HD_MSG_IM_CONNECT_LOST", 1)
            }
            55 -> { // HD_MSG_IM_KICKOFF
                DebugUtils.logI("HD_MSG_IM_KICKOFF", 1)
            }
            56 -> { // HD_MSG_IM_INVALID_TOKEN
                DebugUtils.logI("HD_MSG_IM_INVALID_TOKEN", 1)
            }
            50 -> { // HD_MSG_IM_UNCONNECT
                DebugUtils.logI("HD_MSG_IM_UNCONNECT", 1)
            }
            1 -> { // 登录成功
                // Login success counts only while a login is pending; a late message after the
                // flow has moved on is ignored.
                if (state != PSState.CallerLeiaAccountLogin &&
                        state != PSState.CalleeLeiaAccountLogin
                ) {
                    return
                }
                if(!SettingShared.psIsLogin(LeiaBoxUtils.getContext())){
                    SettingShared.setIsLogin(LeiaBoxUtils.getContext(),true)
                }
                // The account's user id is stored as selfUserId before either branch goes on or
                // cancels.
                MiriRenPSManager.CONFERENCE_CONFIG.setSelfUserId(LeiaBoxUtils.getAccountManager().getUserInfo().getUserID())
                if (state == PSState.CallerLeiaAccountLogin) {
                    // A hangup during login takes priority: the flag is reset and the account is
                    // released without applying for a conference.
                    if(MiriRenPS.getConferenceConfig().getHangup()){
                        //退出了
                        MiriRenPS.getConferenceConfig().setHangup(false)
                        state = PSState.CallerLeiaAccountReleasing
                        return
                    }
                    if (MiriRenPSManager.CONFERENCE_CONFIG.getBeCaller().isEmpty()) {
                        EventManager.callStateCancelled(reason = 8)
                        //释放账号
                        state = PSState.CallerLeiaAccountReleasing
                        DebugUtils.logI("CallerSDK LoginSuccess but beCaller is empty", 1)
                        return
                    }
                    DebugUtils.logI("CallerSDK LoginSuccess", 1)
                    // A login that finishes 10 s or more after loginMiriRenTime is too late. For
                    // example, 12,400 ms elapsed gives 12 by integer division and releases the
                    // account, while 9,999 ms gives 9 and continues. A time of 0 skips the check.
                    if(MiriRenPS.getExternalConfig().loginMiriRenTime >0L
                        &&(System.currentTimeMillis() - MiriRenPS.getExternalConfig().loginMiriRenTime)/1000>= 10){
                        EventManager.callStateCancelled(reason = 8)
                        //释放账号
                        state = PSState.CallerLeiaAccountReleasing
                        return
                    }
                    // Media is initialised before the conference is applied for.
                    initMedia()
                    state = PSState.CallerConferenceApply
                } else if (state == PSState.CalleeLeiaAccountLogin) {
                    DebugUtils.logI("CalleeSDKLoginSuccess", 1)
                    if(MiriRenPS.getConferenceConfig().getHangup()){
                        //退出了
                        MiriRenPS.getConferenceConfig().setHangup(false)
                        MiriRenPS.getInstance().setCalleeCancelState(ConferenceUserState.ConferenceUserStateRefused)
                        return
                    }
                    // The callee has the same 10-second limit as the caller, but it reports a
                    // timeout error and is cancelled with reason Timeout.
                    if(MiriRenPS.getExternalConfig().loginMiriRenTime >0L
                        &&(System.currentTimeMillis() - MiriRenPS.getExternalConfig().loginMiriRenTime)/1000>= 10){
                        DebugUtils.logI("接听超时")
                        val message = LeiaBoxUtils.getContext().getString(R.string.exception_message_callee_timeout)
                        ErrorEventManager.sendErrorMessage(11013, message)
                        EventManager.callStateDeclined(MiriRenPS.getConferenceId(),MiriRenPS.getCurrentNo(), 2)
                        MiriRenPS.getInstance().setCalleeCancelState(ConferenceUserState.ConferenceUserStateTimeout)
                        CallEventCore.sendFailMessage(message)
                        return
                    }
                    initMedia()
                    state = PSState.CalleeConferenceEnter
                }
            }
            // A failed login is retried once. The count is raised before the test, so a count of 0
            // becomes 1 and the login state is assigned again, re-running the login request. The
            // next failure makes it 2 and gives up.
            2 -> { // 登录失败，重试一次
                if (state == PSState.CallerLeiaAccountLogin) {
                    if(MiriRenPS.getConferenceConfig().getHangup()){
                        //退出了
                        MiriRenPS.getConferenceConfig().setHangup(false)
                        state = PSState.CallerLeiaAccountReleasing
                    }else{
                        val conferenceConfig = MiriRenPS.getConferenceConfig()
                        conferenceConfig.setLoginCount(conferenceConfig.getLoginCount() + 1)
                        if (MiriRenPS.getConferenceConfig().getLoginCount() <= 1) {
                            MiriRenPS.getInstance().state = PSState.CallerLeiaAccountLogin
                        } else {
                            val message =
                                LeiaBoxUtils.getContext().getString(R.string.exception_message_im_login_fail)
                            // Once the retry is spent, the caller reports the failure, sends a
                            // cancelled event and releases the account.
                            ErrorEventManager.sendNetworkTips(12002)
                            EventManager.callStateCancelled(MiriRenPSManager.CONFERENCE_CONFIG.getCurrentConference().id, 8)
                            //释放账号
                            state = PSState.CallerLeiaAccountReleasing
                            CallEventCore.sendFailMessage(message)
                        }
                    }
                } else if (state == PSState.CalleeLeiaAccountLogin) {
                    if(MiriRenPS.getConferenceConfig().getHangup()){
                        //退出了
                        MiriRenPS.getConferenceConfig().setHangup(false)
                        setCalleeCancelState(ConferenceUserState.ConferenceUserStateRefused)
                    }else{
                        val conferenceConfig = MiriRenPS.getConferenceConfig()
                        conferenceConfig.setLoginCount(conferenceConfig.getLoginCount() + 1)
                        if (MiriRenPS.getConferenceConfig().getLoginCount() <= 1) {
                            MiriRenPS.getInstance().state = PSState.CalleeLeiaAccountLogin
                        } else {
                            val message =
                                LeiaBoxUtils.getContext().getString(R.string.exception_message_im_login_fail)
                            // Callee equivalent: it declines with reason 3 and cancels with
                            // SystemError.
                            ErrorEventManager.sendNetworkTips(11003)
                            EventManager.callStateDeclined(MiriRenPSManager.CONFERENCE_CONFIG.getCurrentConference().id, MiriRenPSManager.SDK_CONFIG.getCurrentInfo().no, 3)
                            setCalleeCancelState(ConferenceUserState.ConferenceUserStateSystemError)
                            CallEventCore.sendFailMessage(message)
                        }
                    }
                }
            }
            60 -> { // HD_MSG_CALL_SESSION_STATE_CHANGED

                // The payload is parsed from the message buffer before any check. Session handling
                // below applies only to the callee side; for a caller the change is only logged.
                val sessionStateInfo = EntityOuterClass.Entity.SessionStateInfo.parseFrom(data?.buffer)
                XLog.i(TAG, "HD_MSG_CALL_SESSION_STATE_CHANGED_VALUE:${sessionStateInfo.sessionState}")
                if (!MiriRenPSManager.CONFERENCE_CONFIG.isCaller && sessionStateInfo != null) {
                    when (sessionStateInfo.sessionState) {
                        2 -> {
                            val sessionById = LeiaBoxEngine.getInstance().callManager().getSessionById(sessionStateInfo.sessionId)
                            DebugUtils.logI(
                                "收到HiLeia来电:${sessionById.callType},sessionId:${sessionById.sessionId},state:" +
                                        "${MiriRenPSManager.STATE},callerId:${sessionById.callerId},callerId:${sessionById.roomId}"
                            )

                            // Only an incoming session whose id differs from the stored session id
                            // is taken; repeats of the known session are ignored.
                            if (sessionById.sessionId != MiriRenPSManager.CONFERENCE_CONFIG.getMSessionId() && sessionById.callType == Enums.CallType.INCOMING) {
                                // In WaitJoinConference and Enter the session id is only stored
                                // for later use. In WaitingJoinChannel it is stored and the call
                                // is accepted at once. Other states ignore it.
                                if (sessionById != null && MiriRenPSManager.STATE == PSState.CalleeConferenceWaitJoinConference) {
                                    MiriRenPSManager.CONFERENCE_CONFIG.setMSessionId(sessionById.getSessionId())
                                    DebugUtils.logI("收到HiLeia来电:${sessionById.callType}", 2)
                                    return
                                }

                                if (sessionById != null && MiriRenPSManager.STATE == PSState.CalleeConferenceWaitingJoinChannel) {
                                    MiriRenPSManager.CONFERENCE_CONFIG.setMSessionId(sessionById.getSessionId())
                                    DebugUtils.logI("收到HiLeia来电:${sessionById.callType}", 3)
                                    CalleeRequest.acceptMiriRenCall()
                                    return
                                }


                                if (sessionById != null && MiriRenPSManager.STATE == PSState.CalleeConferenceEnter) {
                                    MiriRenPSManager.CONFERENCE_CONFIG.setMSessionId(sessionById.getSessionId())
                                    DebugUtils.logI("收到HiLeia来电:${sessionById.callType}", 4)
                                    return
                                }

                            }
                        }
                        4 -> {
                            // Session state 4 matters only while waiting to join the channel. The
                            // incoming-call screen is opened and the device woken, unless the app
                            // is in the background without permission, in which case the call is
                            // declined and cancelled as Refused.
                            if (MiriRenPSManager.STATE == PSState.CalleeConferenceWaitingJoinChannel) {
                                if (LifecycleUtils.isBackground() && !RomUtils.isBackgroundStartAllowed(LeiaBoxUtils.getContext())) {
                                    //后台没有权限
                                    DebugUtils.logI("被呼叫人等待中 State ${MiriRenPSManager.STATE}:application is background and no background permission")
                                    val message = LeiaBoxUtils.getContext().getString(R.string.exception_message_background_permission)
                                    ErrorEventManager.sendErrorMessage(12025, message)
                                    EventManager.callStateDeclined(MiriRenPS.getConferenceId(), MiriRenPS.getCurrentNo(), 8)
                                    MiriRenPS.getInstance().setCalleeCancelState(ConferenceUserState.ConferenceUserStateRefused)
                                    return
                                }
                                val activity = AppManager.getAppManager().currentActivity()
                                if (activity != null) {
                                    DebugUtils.logI("navigateToInCall:${activity.javaClass.name}", 1)
                                    MiriRenPSManager.SDK_CONFIG.getNavigatorEngine()?.navigateToInComingCall(activity)
                                    AMUtils.wakeUpAndUnlock()
                                    // A coming-call screen already on top is finished after
                                    // navigating; both paths return here.
                                    if (activity is BasePSActivity && activity.isComingCallActivity()) {
                                        (activity as IPSActivity).finishCallActivity()
                                        return
                                    }
                                    DebugUtils.logI("navigateToInComingCall currentActivity:${activity.javaClass.name}", 2)
                                    return
                                }
                                // With no current activity nothing is opened, and the state does
                                // not change.
                                DebugUtils.logI("navigateToInComingCall currentActivity is null", 2)
                            }
                        }
                        5 -> {
                            // Closing sessions are only logged.
                            DebugUtils.logI("Session Close reason:${sessionStateInfo.closeReason}")
                        }
                        else -> {
                        }
                    }
                }

            }
        }
    }

    /**
     * Turns an IM connection failure into the ending that fits the stage. A pending hangup skips
     * the error reports but still ends the flow, except in the waiting states, which have no
     * hangup check.
     */
    private fun handleIMError() {
        when (state) {
            // Caller still applying: the failure is reported unless a hangup is pending, and the
            // account is released in either case.
            PSState.CallerConferenceApply -> {
                if(MiriRenPS.getConferenceConfig().getHangup()){
                    MiriRenPS.getConferenceConfig().setHangup(false)
                }else{
                    val message = LeiaBoxUtils.getContext().getString(R.string.exception_message_im_connection_failed)
                    ErrorEventManager.sendNetworkTips(12003)
                    EventManager.callStateCancelled(MiriRenPSManager.CONFERENCE_CONFIG.getCurrentConference().id, 8)
                    CallEventCore.sendFailMessage(message)
                }
                //释放账号
                state = PSState.CallerLeiaAccountReleasing
            }
            // Caller in the member stage: CANCEL_CODE is written directly, as Terminate after a
            // hangup and as SystemError otherwise, before CallerConferenceCancel is assigned.
            PSState.CallerConferenceAddMember, PSState.CallerConferenceWaitingMember -> {
                if(MiriRenPS.getConferenceConfig().getHangup()){
                    MiriRenPS.getConferenceConfig().setHangup(false)
                    MiriRenPSManager.CANCEL_CODE = ConferenceUserState.ConferenceUserStateTerminate
                }else{
                    val message = LeiaBoxUtils.getContext().getString(R.string.exception_message_im_connection_failed)
                    ErrorEventManager.sendNetworkTips( 12003)
                    EventManager.callStateCancelled(MiriRenPSManager.CONFERENCE_CONFIG.getCurrentConference().id, 8)
                    MiriRenPSManager.CANCEL_CODE = ConferenceUserState.ConferenceUserStateSystemError
                    CallEventCore.sendFailMessage(message)
                }
                state = PSState.CallerConferenceCancel
            }
            // Callee entering: cancelled as Refused after a hangup; otherwise cancelled as
            // SystemError and declined with reason 3.
            PSState.CalleeConferenceEnter -> {
                if(MiriRenPS.getConferenceConfig().getHangup()){
                    MiriRenPS.getConferenceConfig().setHangup(false)
                    MiriRenPS.getInstance().setCalleeCancelState(ConferenceUserState.ConferenceUserStateRefused)
                }else{
                    val message = LeiaBoxUtils.getContext().getString(R.string.exception_message_im_connection_failed)
                    ErrorEventManager.sendNetworkTips(11004)
                    MiriRenPS.getInstance().setCalleeCancelState(ConferenceUserState.ConferenceUserStateSystemError)
                    EventManager.callStateDeclined(MiriRenPSManager.CONFERENCE_CONFIG.getCurrentConference().id, MiriRenPSManager.SDK_CONFIG.getCurrentInfo().no, 3)
                    CallEventCore.sendFailMessage(message)
                }
            }
            // Waiting for a conference or for IM: always reported and declined, whether or not a
            // hangup is pending.
            PSState.CalleeConferenceWaitJoinConference,
            PSState.CalleeConferenceJoinConferenceWaitingForIM,
            PSState.JoinMeetingWaitingJoinConference,
            PSState.JoinMeetingJoinConferenceWaitingForIM -> {
                imFailDeclinedMessage()
            }
            else -> {
            }
        }
    }
    /**
     * Shared callee decline for an IM failure. The cancel handler runs, through
     * setCalleeCancelState, before the declined event with reason 3 and the fail message are sent.
     */
    private fun imFailDeclinedMessage(){
        val message = LeiaBoxUtils.getContext().getString(R.string.exception_message_im_connection_failed)
        ErrorEventManager.sendNetworkTips(11004)
        MiriRenPS.getInstance().setCalleeCancelState(ConferenceUserState.ConferenceUserStateSystemError)
        EventManager.callStateDeclined(MiriRenPSManager.CONFERENCE_CONFIG.getCurrentConference().id, MiriRenPSManager.SDK_CONFIG.getCurrentInfo().no, 3)
        CallEventCore.sendFailMessage(message)
    }

    /**
     * A maximum of 0 from the account config leaves Constants.MAX_CALL_MEMBER unchanged.
     */
    private fun initMaxCallMember() {
        val maxRoomMember = LeiaBoxUtils.getAccountManager().getConfigInfo().getMaxRoomMember()
        if (maxRoomMember != 0) {
            DebugUtils.logI("initMaxCallMember:$maxRoomMember", 1)
            Constants.MAX_CALL_MEMBER = maxRoomMember
        }
    }

    /**
     * Called after each successful login. The media engine starts in a request tied to
     * compositeDisposable, so the next state is assigned without waiting for it.
     */
    private fun initMedia() {
        initMaxCallMember()
        compositeDisposable.add(
            requestSimpleObservable({
                LeiaBoxUtils.getITCEngine().initMediaEngine()
            })
        )
    }



    /**
     * Starts the outgoing call to the given users. With no recorded callees, or without IM, the
     * call is cancelled with Terminate. Otherwise the ids are stored, STATE is set to
     * CallerConferenceWaitingJoinChannel by a direct write, and the in-call screen is opened.
     */
    fun callMiriRen(userList:ArrayList<String>){
        DebugUtils.logI("callMiriRen start")
        // An empty callee list cannot be called. CANCEL_CODE is written directly, then
        // CallerConferenceCancel runs its handler.
        if(MiriRenPSManager.CONFERENCE_CONFIG.getBeCaller().isEmpty()){
            val message = LeiaBoxUtils.getContext().getString(R.string.exception_message_conference_members_empty)
            ErrorEventManager.sendNetworkTips( 12023)
            DebugUtils.logI("呼叫人丢失 beCaller:")
            EventManager.callStateCancelled(MiriRenPSManager.CONFERENCE_CONFIG.getCurrentConference().id, 8)
            MiriRenPSManager.CANCEL_CODE = ConferenceUserState.ConferenceUserStateTerminate
            state =  PSState.CallerConferenceCancel
            CallEventCore.sendFailMessage(message)
            return
        }
        // 先判断是否 IM 已经连通
        if (LeiaBoxUtils.getIMManager().getIMState() == IMManager.IMState.IM_CONNECTED_STATE) {
            // userList replaces the stored ids rather than adding to them.
            MiriRenPSManager.CONFERENCE_CONFIG.getUserIds().clear()
            MiriRenPSManager.CONFERENCE_CONFIG.getUserIds().addAll(userList)
            DebugUtils.logI("callMiriRen:${Arrays.toString(MiriRenPSManager.CONFERENCE_CONFIG.getUserIds().toTypedArray())}")
            MiriRenPSManager.STATE = PSState.CallerConferenceWaitingJoinChannel

            // STATE is already WaitingJoinChannel here, so the background check cancels through
            // setCallerCancelState, with reason 9 in the cancelled event.
            if (LifecycleUtils.isBackground()&&!RomUtils.isBackgroundStartAllowed(LeiaBoxUtils.getContext())) {
                //后台没有权限
                DebugUtils.logI("application is background and no background permission")
                val message = LeiaBoxUtils.getContext().getString(R.string.exception_message_background_permission)
                ErrorEventManager.sendErrorMessage(12025, message)
                EventManager.callStateCancelled(MiriRenPSManager.CONFERENCE_CONFIG.getCurrentConference().id, 9)
                setCallerCancelState(ConferenceUserState.ConferenceUserStateTerminate)
                return
            }
            val activity = AppManager.getAppManager().currentActivity()
            MiriRenPSManager.SDK_CONFIG.getNavigatorEngine()?.let {
                it.navigateToInCall(activity, MiriRenPSManager.CONFERENCE_CONFIG.getUserIds())
            }

            AMUtils.wakeUpAndUnlock()
            // A making-call screen is finished after navigating; any other activity only has its
            // class name logged.
            if (activity is BasePSActivity && activity.isMakingCallActivity()) {
                (activity as IPSActivity).finishCallActivity()
            } else {
                DebugUtils.logI("currentActivity is ${activity.componentName.className}")
            }
        } else {
            // IM not connected: nothing is navigated, and the call is cancelled with Terminate
            // through CallerConferenceCancel.
            DebugUtils.logI("callMiriRen IM Fail", 1)
            val message = LeiaBoxUtils.getContext().getString(R.string.exception_message_call_im_connection_failed)
            ErrorEventManager.sendNetworkTips(12024)
            EventManager.callStateCancelled(MiriRenPSManager.CONFERENCE_CONFIG.getCurrentConference().id, 8)
            MiriRenPSManager.CANCEL_CODE = ConferenceUserState.ConferenceUserStateTerminate
            state = PSState.CallerConferenceCancel
            CallEventCore.sendFailMessage(message)
        }
    }

    /**
     * ConferenceDetailSuccess handles the result together with isSelf. An error calls success with
     * null, so the callback must accept null.
     */
    internal fun conferenceDetail(conferenceId: String, isSelf: Boolean, success: (PSConferenceModel?) -> Unit) {
        compositeDisposable.add(
            requestObservable({
                ConferenceUtils.detailConference(conferenceId)
            }, ConferenceDetailSuccess(success, isSelf), {
                success.invoke(null)
            })
        )
    }
}
