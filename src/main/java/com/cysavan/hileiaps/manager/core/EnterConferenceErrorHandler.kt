/*
 * Handles a failed enter-conference request, but only while the state is still
 * CalleeConferenceEnter. If a hang-up was requested before the reply, it clears that flag and
 * marks the callee refused. Otherwise it reports the failure through a network tip, a
 * declined-call event, a network-exception event and a fail message, and marks the callee as a
 * system error.
 */
package com.cysavan.hileiaps.manager.core

import com.drasarex.hileiaps.R
import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.manager.enums.ConferenceUserState
import com.cysavan.hileiaps.manager.enums.PSState
import com.cysavan.hileiaps.manager.event.CallEventCore
import com.cysavan.hileiaps.net.api.AppException
import com.cysavan.hileiaps.utils.DebugUtils
import com.cysavan.publiclib.utils.LeiaBoxUtils

/**
 * 进入会议失败
 */
internal object EnterConferenceErrorHandler : (AppException) -> Unit {

    override fun invoke(it: AppException) {
        DebugUtils.logI("CalleeEnterConference", 3)
        // The log line runs before this guard, so it is written even for late replies.
        if (MiriRenPS.state != PSState.CalleeConferenceEnter) return
        //enterConference回复之前，执行了hangup；申请进入后，马上需要断开连接；
        if (MiriRenPS.conferenceConfig.hangup) {
            MiriRenPS.conferenceConfig.hangup = false
            MiriRenPS.instance.calleeCancelState = ConferenceUserState.ConferenceUserStateRefused
        } else {
            // The server's errorMsg fills the placeholder in this localized template.
            val errMsg = LeiaBoxUtils.getContext().getString(
                R.string.exception_message_enter_conference
            )
            val msg = String.format(errMsg, it.errorMsg)
            ErrorEventManager.sendNetworkTips(11005)
            EventManager.callStateDeclined(
                MiriRenPS.conferenceConfig.currentConference.id,
                MiriRenPS.SDKConfig.currentInfo.no,
                3
            )
            MiriRenPS.instance.calleeCancelState =
                ConferenceUserState.ConferenceUserStateSystemError
            EventManager.netWorkException("enterConference", it.errCode, it.errorMsg)
            CallEventCore.sendFailMessage(msg)
        }
    }
}
