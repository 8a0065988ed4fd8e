/*
 * Base screen for an incoming call. It sets up a full-screen portrait window that can appear over
 * the lock screen, and it closes at once when MiriRenPS.conferenceId is -1. It then looks up the
 * caller in the current conference to show a name and, when enabled, an avatar. Subclasses supply
 * the click handling and refreshComingView, and call answerComingCall or hungUpComingCall, which
 * stop the ring and report the outcome through EventManager. A forever observer on the
 * "callee_list_update" bus key re-runs the caller lookup, and isNeedClose lets the teardown in
 * onDestroy or finishCallActivity run once.
 */
package com.cysavan.presentation.ui.activity

import android.Manifest
import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.drasarex.hileiaps.R
import com.miriren.common.utils.XLog
import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.manager.core.ErrorEventManager
import com.cysavan.hileiaps.manager.core.EventManager
import com.cysavan.hileiaps.manager.data.UpdateUiState
import com.cysavan.hileiaps.manager.enums.ConferenceUserState
import com.cysavan.hileiaps.manager.enums.PSState
import com.cysavan.hileiaps.manager.event.CallEventCore
import com.cysavan.hileiaps.net.model.ContactResponse
import com.cysavan.hileiaps.utils.DebugUtils
import com.cysavan.hileiaps.utils.ExtUtils
import com.cysavan.hileiaps.utils.RomUtils
import com.cysavan.presentation.ui.base.BaseActivity
import com.cysavan.presentation.ui.viewmodel.ComingCallViewModel
import com.cysavan.publiclib.base.AppManager
import com.cysavan.publiclib.bgstart.impl.BgStart
import com.cysavan.publiclib.livedatabus.LiveDataBus
import com.cysavan.publiclib.utils.LeiaBoxUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 来电页面基类
 */
abstract class BaseComingCallActivity : BaseActivity() {
    override var TAG: String = "ComingCallActivity"
    /**
     * Set by whichever of onDestroy or finishCallActivity runs first, so stopping the ring and
     * removing the bus observer happen once per instance.
     */
    private var isNeedClose = false

    /**
     * 来电页面ViewModel
     */
    protected val mViewModel: ComingCallViewModel by viewModels()

    /**
     * 当前来电框好友昵称
     */
    var memberName: String = ""

    /**
     * 更新来电方信息
     */
    private val mUpdateStatusObserver: UpdateStatusObserver by lazy(LazyThreadSafetyMode.NONE) { UpdateStatusObserver() }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features and flags are set before super.onCreate because Android rejects
        // requestWindowFeature once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN) // 全屏
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) // 常亮
        initWindowAttributes()
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        //去掉通知
        BgStart.getInstance().cancelNotification()
        //没有进行中的会议则关闭
        if (MiriRenPS.conferenceId == -1) {
            // finish() only schedules the close, so this method still returns normally and the
            // rest of the lifecycle may run briefly.
            finish()
        }
    }

    /**
     * 锁屏显示、亮屏等窗口属性（vivo只设置布局相关属性）
     */
    private fun initWindowAttributes() {
        // Flags are OR-ed into the current attributes, and assigning window.attributes back is
        // what applies them; only the non-vivo branch adds keyguard dismissal, show-when-locked
        // and turn-screen-on.
        if (!RomUtils.isVivo()) {
            val wl = window.attributes
            wl.flags = (wl.flags or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            window.attributes = wl
        } else {
            val wl = window.attributes
            wl.flags = (wl.flags or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            window.attributes = wl
        }
    }

    override fun initData() {}

    /**
     * observeForever is not tied to this activity's lifecycle, so the observer stays registered
     * until teardown removes it.
     */
    override fun initView() {
        DebugUtils.logI("initView:${MiriRenPS.state}", 1)
        //添加观察者
        LiveDataBus.get<Boolean>("callee_list_update")
            .observeForever(mUpdateStatusObserver)
    }

    override fun initListener() {
        registerLifeCycleObserver()
        registerOnClickListener()
    }

    override fun isComingCallActivity(): Boolean {
        return true
    }

    // 屏蔽返回键
    override fun onBackPressed() {}

    override fun onDestroy() {
        super.onDestroy()
        XLog.i(TAG, "onDestroy: $isNeedClose")
        // The flag check skips this when finishCallActivity has already stopped the ring and
        // removed the observer.
        if (!isNeedClose) {
            isNeedClose = true
            stopRingAndVibrate(true)
            LiveDataBus.get<Boolean>("callee_list_update")
                .removeObserver(mUpdateStatusObserver)
        }
    }

    /**
     * Fills requestList with the permissions to ask for; on API 33 and later, media reads replace
     * the storage write and notifications are added. A denial leads to showDeniedForPermission,
     * which hangs up.
     */
    override fun requestPermissionList() {
        requestList.add(Manifest.permission.CAMERA)
        requestList.add(Manifest.permission.RECORD_AUDIO)
        //Android 13 读权限改成按照文件类型
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestList.add(Manifest.permission.READ_MEDIA_IMAGES)
            requestList.add(Manifest.permission.READ_MEDIA_AUDIO)
            requestList.add(Manifest.permission.READ_MEDIA_VIDEO)
        } else {
            requestList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestList.add(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    private fun registerLifeCycleObserver() {
        // 注册Lifecycle观察者
        mViewModel.run {
            avatar.observe(this@BaseComingCallActivity) { response: UpdateUiState<ContactResponse> ->
                val data = response.data
                // A successful response with data shows the contact. Otherwise only the name is
                // shown, and if memberName is still empty nothing is refreshed.
                if (response.isSuccess && null != data) {
                    refreshComingView(memberName, data)
                } else {
                    if (!ExtUtils.isNullString(memberName)) refreshComingView(memberName)
                }
            }
        }
    }

    override fun requestData() {
        refreshAvatarView()
    }

    /**
     * 注册点击事件
     */
    open fun registerOnClickListener() {}

    /**
     * 来电显示
     *
     * @param name
     */
    open fun refreshComingView(name: String, contact: ContactResponse? = null) {}

    /**
     * Finds the caller in two passes. First it finds this user's own member entry (memberID equals
     * currentNo) and reads its callerID, then it finds the member whose memberID equals that
     * callerID. Example: currentNo "B", member B has callerID "A", member A named "Ann" gives
     * memberName "Ann". If no own entry exists, callID stays empty.
     */
    private fun refreshAvatarView() {
        var callID = ""
        //获取当前来电的用户
        val conferenceRes = MiriRenPS.getConferenceConfig().currentConference
        //拿到当前来电方的id
        for (memberRes in conferenceRes.members) {
            if (MiriRenPS.currentNo == memberRes.memberID) {
                callID = memberRes.callerID
                break
            }
        }
        callID.let {
            for (member in conferenceRes.members) {
                if (callID == member.memberID) {
                    memberName = member.memberName
                    //获取头像
                    if (MiriRenPS.getExternalConfig().showAvatarAndInvitation) mViewModel.getAvatar(member.memberID) else refreshComingView(
                        memberName
                    )
                    // Leaves the let block at the first matching member, ending the lookup.
                    return@let
                }
            }
        }
    }

    /**
     * 结束自己
     */
    override fun finishCallActivity(endCall: Boolean) {
        DebugUtils.logI("finishComingCall", 2)
        if (!isNeedClose) {
            isNeedClose = true
            // Ring stopping runs on the IO dispatcher and the stack lookup on Main, inside a
            // coroutine so the caller is not blocked.
            launch {
                //销毁前停止播放响铃
                withContext(Dispatchers.IO) {
                    stopRingAndVibrate(true)
                }
                LiveDataBus.get<Boolean>("callee_list_update")
                    .removeObserver(mUpdateStatusObserver)
                withContext(Dispatchers.Main) {
                    // 是否在当前Activity堆栈中存在该Activity实例
                    val activity = AppManager.getAppManager()
                        .isAssignableFromActivityExistsInStack(BaseComingCallActivity::class.java)
                    if (activity != null) {
                        DebugUtils.logI(
                            "finishCallActivity " + activity.javaClass.name,
                            1
                        )
                        if (AppManager.getAppManager().isActivityAlive(activity)) {
                            //是否为来电页面
                            if (activity is BaseActivity) {
                                if (activity.isComingCallActivity()) {
                                    if (activity.isResume()) {
                                        runOnUiThread { exitAnimation(activity) }
                                    } else {
                                        activity.finish()
                                    }
                                }
                            }
                        }
                    } else {
                        XLog.e(TAG, "ComingCallActivity is not exist")
                    }
                }
            }
        }
    }

    /**
     * Hook for subclasses to play an exit transition; the default just finishes.
     */
    open fun exitAnimation(activity: Activity) {
        activity.finish()
    }

    override fun showDeniedForPermission() {
        // A denied permission is handled as a hang-up with the permission reason.
        hungUpComingCall(true)
    }

    /**
     * 拒绝来电
     */
    protected fun hungUpComingCall(reasonFromPermission: Boolean = false) {
        DebugUtils.logI("$TAG hungUpComingCall reasonFromPermission:$reasonFromPermission")
        stopRingAndVibrate(true)
        // Both paths send error 11013 and a fail message with the matching text. The permission
        // path reports the call as cancelled with code 7, and a user decline reports it declined
        // with currentNo and code 1.
        if (reasonFromPermission) {
            //权限被拒绝
            val message = LeiaBoxUtils.getContext().getString(R.string.exception_message_callee__permission_hangup)
            ErrorEventManager.sendErrorMessage(11013, message)

            EventManager.callStateCancelled(
                MiriRenPS.conferenceId,
                7
            )
            CallEventCore.sendFailMessage(message)
        } else {
            //挂断
            val message = LeiaBoxUtils.getContext().getString(R.string.exception_message_callee_hangup)
            ErrorEventManager.sendErrorMessage(11013, message)

            EventManager.callStateDeclined(
                MiriRenPS.conferenceId,
                MiriRenPS.currentNo,
                1
            )
            CallEventCore.sendFailMessage(message)
        }
        //登录或进入会议过程中只标记挂断，否则设置拒绝状态
        if (MiriRenPS.state == PSState.CalleeLeiaAccountApply || MiriRenPS.state == PSState.CalleeLeiaAccountLogin || MiriRenPS.state == PSState.CalleeConferenceEnter) {
            // Only marks the conference as hung up, leaving calleeCancelState unchanged in these
            // states.
            MiriRenPS.getConferenceConfig().hangup = true
        } else {
            MiriRenPS.getInstance().calleeCancelState = ConferenceUserState.ConferenceUserStateRefused
        }
    }

    /**
     * 接听来电
     */
    protected fun answerComingCall() {
        stopRingAndVibrate(true)
        // Acts only in CalleeConferenceComingCall and moves to CalleeConferenceComing first, so a
        // repeated answer does nothing beyond stopping the ring.
        if (MiriRenPS.state == PSState.CalleeConferenceComingCall) {
            DebugUtils.logI("接听了来电", 1)
            MiriRenPS.getInstance().state = PSState.CalleeConferenceComing
            //拿到当前的来电信息
            val conferenceRes = MiriRenPS.getConferenceConfig().currentConference
            if (conferenceRes.id != -1) {
                //判断是否存在
                conferenceRes.let {
                    if (!it.members.isEmpty()) {
                        for (memberRes in it.members) {
                            //判断当前membes里面是否已经存在自己
                            if (MiriRenPS.currentNo == memberRes.memberID) {
                                // Accept is sent once, with the conference id and the callerID
                                // from this user's own member entry; no entry means no accept is
                                // sent.
                                EventManager.callStateAccept(
                                    conferenceRes.id, memberRes.callerID
                                )
                                break
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 来电成员列表更新观察者
     */
    private inner class UpdateStatusObserver : Observer<Boolean> {
        override fun onChanged(notify: Boolean) {
            // The posted Boolean is ignored: any update re-runs the caller lookup on the UI
            // thread.
            runOnUiThread { refreshAvatarView() }
        }
    }
}
