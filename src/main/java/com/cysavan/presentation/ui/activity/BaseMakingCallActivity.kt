package com.cysavan.presentation.ui.activity

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import androidx.activity.viewModels
import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.manager.data.Caller
import com.cysavan.hileiaps.manager.enums.ConferenceUserState
import com.cysavan.hileiaps.manager.enums.PSState
import com.cysavan.hileiaps.net.model.ContactResponse
import com.cysavan.hileiaps.utils.DebugUtils
import com.cysavan.presentation.ui.base.BaseActivity
import com.cysavan.presentation.ui.viewmodel.ComingCallViewModel

/**
 * The base of the calling screen (the caller waits for the callees): shows the callees handed in under
 * "be_caller" (with their avatars from the server when it has them), plays the ring until the call is
 * answered, cancelled or ends; the SDK ends it through finishCallActivity.
 */
abstract class BaseMakingCallActivity : BaseActivity() {
    protected val mViewModel: ComingCallViewModel by viewModels()

    /** The callees shown. */
    val memberList = ArrayList<ContactResponse>()
    private var finished = false

    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onCreate(savedInstanceState)
    }

    override fun initData() {
        val callers: ArrayList<Caller> = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            intent.getParcelableArrayListExtra("be_caller", Caller::class.java)
        else @Suppress("DEPRECATION") intent.getParcelableArrayListExtra("be_caller")) ?: arrayListOf()
        memberList.clear()
        callers.forEach { memberList.add(ContactResponse(no = it.userID, name = it.name)) }
        if (memberList.isNotEmpty()) {
            refreshView()
            mViewModel.getAvatarList(callers)
        }
        playRingAndVibrate()
    }

    override fun initListener() {
        mViewModel.avatarList.observe(this) { state ->
            val items = state.data?.items
            if (state.isSuccess && !items.isNullOrEmpty()) {
                // the server's data (name, avatar, colour) replaces the callee's, by number
                for (i in memberList.indices) {
                    items.firstOrNull { it.no == memberList[i].no }?.let { info ->
                        memberList[i] = info.copy(name = if (info.name.isEmpty()) memberList[i].name else info.name)
                    }
                }
                refreshView()
            }
        }
        registerOnClickListener()
    }

    /** Sets the screen's buttons. */
    open fun registerOnClickListener() {}

    override fun isMakingCallActivity(): Boolean = true

    // the caller leaves only by hanging up
    override fun onBackPressed() {}

    /** The screen is up: the caller's flow goes on (account, conference, members). */
    protected fun startMakingCall() {
        if (MiriRenPS.state == PSState.CallerConferenceStart) MiriRenPS.getInstance().state = PSState.CallerLeiaAccountApply
    }

    /** The caller hung up: the conference is cancelled (the callees are told), the ring stops and the screen leaves. */
    protected fun endMakingCall() {
        DebugUtils.logI("endMakingCall", 1)
        MiriRenPS.getInstance().callerCancelState = ConferenceUserState.ConferenceUserStateTerminate
        finishCallActivity(true)
    }

    override fun finishCallActivity(endCall: Boolean) {
        if (finished) return
        finished = true
        stopRingAndVibrate(true)
        runOnUiThread { if (isResume()) exitAnimation(this) else finish() }
    }

    /** Leaves the screen; a subclass may animate first. */
    open fun exitAnimation(activity: Activity) {
        activity.finish()
    }

    override fun onDestroy() {
        stopRingAndVibrate(true)
        super.onDestroy()
    }
}
