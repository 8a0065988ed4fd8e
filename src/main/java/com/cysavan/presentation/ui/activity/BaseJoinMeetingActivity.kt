package com.cysavan.presentation.ui.activity

import android.app.Activity
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import androidx.activity.viewModels
import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.manager.enums.PSState
import com.cysavan.hileiaps.net.model.ContactResponse
import com.cysavan.hileiaps.utils.DebugUtils
import com.cysavan.presentation.ui.base.BaseActivity
import com.cysavan.presentation.ui.viewmodel.ComingCallViewModel

/**
 * The base of the screen shown while the user joins a meeting: shows who holds the meeting (the member
 * that called this user, else the first other member), with the avatar from the server when it has one.
 * The SDK leaves it through finishCallActivity once the call screen opens.
 */
abstract class BaseJoinMeetingActivity : BaseActivity() {
    protected val mViewModel: ComingCallViewModel by viewModels()
    private var hostName = ""
    private var finished = false

    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onCreate(savedInstanceState)
    }

    override fun initListener() {
        mViewModel.avatar.observe(this) { state ->
            val data = state.data
            refreshWaitingView(hostName, if (state.isSuccess && data != null) data else ContactResponse(name = hostName))
        }
    }

    override fun requestData() {
        val members = MiriRenPS.getConferenceConfig().currentConference.members
        val me = members.firstOrNull { it.memberID == MiriRenPS.currentNo }
        val host = members.firstOrNull { me != null && it.memberID == me.callerID }
            ?: members.firstOrNull { it.memberID != MiriRenPS.currentNo } ?: return
        hostName = host.memberName
        DebugUtils.logI("join meeting of ${host.memberID}", 1)
        if (MiriRenPS.getExternalConfig().showAvatarAndInvitation) mViewModel.getAvatar(host.memberID)
        else refreshWaitingView(hostName, ContactResponse(no = host.memberID, name = hostName))
    }

    /**
     * The screen is up: the user takes the meeting as the coming-call screen answers a call (the SDK then
     * enters the conference and opens the call screen).
     */
    protected fun startJoinCall() {
        if (MiriRenPS.state == PSState.CalleeConferenceComingCall) MiriRenPS.getInstance().state = PSState.CalleeConferenceComing
    }

    /** Shows the meeting's holder. */
    open fun refreshWaitingView(name: String, contact: ContactResponse) {}

    override fun isJoinMeetingActivity(): Boolean = true

    override fun onBackPressed() {}

    override fun finishCallActivity(endCall: Boolean) {
        if (finished) return
        finished = true
        runOnUiThread { if (isResume()) exitAnimation(this) else finish() }
    }

    /** Leaves the screen; a subclass may animate first. */
    open fun exitAnimation(activity: Activity) {
        activity.finish()
    }
}
