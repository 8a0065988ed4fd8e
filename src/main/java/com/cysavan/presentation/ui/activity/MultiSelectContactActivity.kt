/*
 * Shows a landscape contact picker by adding SelectContactFragment to fl_content. From initView
 * until onDestroy it listens on the "call_session_state_changed" LiveDataBus channel and closes
 * when the matching conference session changes state. Back presses go to the fragment while it is
 * attached.
 */
package com.cysavan.presentation.ui.activity

import android.content.pm.ActivityInfo

import androidx.lifecycle.Observer

import com.miriren.common.entity.proto.EntityOuterClass
import com.drasarex.hileiaps.R
import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.presentation.ui.base.BaseActivity
import com.cysavan.presentation.ui.fragment.SelectContactFragment
import com.cysavan.publiclib.livedatabus.LiveDataBus

import kotlin.LazyThreadSafetyMode

class MultiSelectContactActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_invite_call
    override var TAG: String = "MultiSelectContactActivity"
    private val mInviteContactFragment: SelectContactFragment by lazy {
        SelectContactFragment.newInstance()
    }
    /**
     * Created lazily once, so the same instance is registered in initView and removed in
     * onDestroy.
     */
    private val mSessionStateObserver by lazy(LazyThreadSafetyMode.NONE) { SessionStateDataObserver() }
    /**
     * Ensures the observer is removed only once.
     */
    private var isDestroy = false
    override fun initView() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        // observeForever is not tied to the lifecycle, so this observer stays active until
        // onDestroy removes it.
        LiveDataBus.get<EntityOuterClass.Entity.SessionStateInfo?>("call_session_state_changed")
            .observeForever(mSessionStateObserver)
        setFragment()
    }

    private fun setFragment() {
        supportFragmentManager.beginTransaction().apply {
            add(R.id.fl_content, mInviteContactFragment)
            // commitAllowingStateLoss does not throw if state was already saved, but the add may
            // then be lost on restore.
            commitAllowingStateLoss()
        }
    }

    override fun initData() {

    }

    override fun onDestroy() {
        super.onDestroy()
        if (!isDestroy) {
            isDestroy = true
            LiveDataBus.get<EntityOuterClass.Entity.SessionStateInfo?>("call_session_state_changed")
                .removeObserver(mSessionStateObserver)
        }
    }

    override fun onBackPressed() {
        // While the fragment is added it handles back itself, and super is not called.
        if (mInviteContactFragment.isAdded) {
            mInviteContactFragment.onBackPressed()
        } else {
            super.onBackPressed()
        }
    }

    private inner class SessionStateDataObserver : Observer<EntityOuterClass.Entity.SessionStateInfo?> {

        override fun onChanged(sessionStateInfo: EntityOuterClass.Entity.SessionStateInfo?) {
            if (sessionStateInfo != null) {
                // Close when the current conference session reports state 5
                if (sessionStateInfo.sessionState == 5) {
                    // Only the session matching the current conference id closes this screen.
                    // State changes for other sessions are ignored.
                    if (MiriRenPS.conferenceConfig.mSessionId == sessionStateInfo.sessionId) {
                        finish()
                    }
                }
            }
        }
    }
}
