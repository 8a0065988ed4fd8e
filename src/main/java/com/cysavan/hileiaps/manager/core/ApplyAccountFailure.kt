/*
 * Handles a failed apply-account request for the callee. Outside CalleeLeiaAccountApply it does
 * nothing. A pending hangup counts as a refusal. Any other failure reports error 11012, declines
 * the call with reason 5, marks the callee as a system error, and emits a network exception and a
 * fail message.
 */
package com.cysavan.hileiaps.manager.core

import com.drasarex.hileiaps.R
import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.manager.enums.ConferenceUserState
import com.cysavan.hileiaps.manager.enums.PSState
import com.cysavan.hileiaps.manager.event.CallEventCore
import com.cysavan.hileiaps.net.api.AppException
import com.cysavan.publiclib.utils.LeiaBoxUtils

object ApplyAccountFailure : (AppException) -> Unit {

    override fun invoke(it: AppException) {
        // A failure that arrives after the state has moved on is ignored.
        if (MiriRenPS.state != PSState.CalleeLeiaAccountApply) {
            return
        }
        // A hangup requested during the apply consumes the flag and records a refusal, so no error
        // is reported.
        if (MiriRenPS.conferenceConfig.hangup) {
            MiriRenPS.conferenceConfig.hangup = false
            MiriRenPS.instance.calleeCancelState = ConferenceUserState.ConferenceUserStateRefused
            return
        }
        val errMsg = String.format(LeiaBoxUtils.getContext().getString(R.string.exception_message_account_tips), 11012)
        val error = String.format(LeiaBoxUtils.getContext().getString(R.string.exception_message_apply_account), it.errorMsg)
        ErrorEventManager.sendErrorMessage(11012, errMsg)
        EventManager.callStateDeclined(
            MiriRenPS.conferenceId,
            MiriRenPS.currentNo,
            5
        )
        MiriRenPS.instance.calleeCancelState = ConferenceUserState.ConferenceUserStateSystemError
        EventManager.netWorkException("applyAccount", it.errCode, it.errorMsg)
        CallEventCore.sendFailMessage(error)
    }

}
