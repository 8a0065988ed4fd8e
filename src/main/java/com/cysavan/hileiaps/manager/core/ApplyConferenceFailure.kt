/*
 * Handles a failed apply-conference request, but only while the shared state is
 * CallerConferenceApply. If a hangup was requested, it clears that flag and reports nothing.
 * Otherwise it reports the error four ways: tip 12009, a network-exception event, a cancelled call
 * state with reason 3 and a formatted fail message. Either way the state then moves to
 * CallerLeiaAccountReleasing.
 */
package com.cysavan.hileiaps.manager.core

import com.drasarex.hileiaps.R
import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.manager.enums.PSState
import com.cysavan.hileiaps.manager.event.CallEventCore
import com.cysavan.hileiaps.net.api.AppException
import com.cysavan.hileiaps.utils.DebugUtils
import com.cysavan.publiclib.utils.LeiaBoxUtils

object ApplyConferenceFailure : (AppException) -> Unit {
    override fun invoke(it: AppException) {
        if (MiriRenPS.state != PSState.CallerConferenceApply) {
            return
        }
        DebugUtils.logI("CallerApplyConference${it.errorMsg}", 2)
        // A hangup requested while the request was in flight suppresses all error reporting,
        // because the user already ended the call.
        if (MiriRenPS.conferenceConfig.hangup) {
            MiriRenPS.conferenceConfig.hangup = false
        } else {
            val message = String.format(
                LeiaBoxUtils.getContext()
                    .getString(R.string.exception_message_apply_conference),
                it.errorMsg
            )
            ErrorEventManager.sendNetworkTips(12009)
            EventManager.netWorkException("applyConference", it.errCode, it.errorMsg)
            EventManager.callStateCancelled(reason = 3)
            CallEventCore.sendFailMessage(
                message
            )
        }
        MiriRenPS.instance.state = PSState.CallerLeiaAccountReleasing
    }
}
