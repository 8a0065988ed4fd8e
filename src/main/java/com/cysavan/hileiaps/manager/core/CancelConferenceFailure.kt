package com.cysavan.hileiaps.manager.core

import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.manager.enums.PSState
import com.cysavan.hileiaps.net.api.AppException
import com.cysavan.hileiaps.utils.DebugUtils

object CancelConferenceFailure : (AppException) -> Unit {
    override fun invoke(it: AppException) {
        // A failed cancel still proceeds to exit, the same as success, on either side, so neither
        // stays in the cancel state. Only the log differs.
        if (MiriRenPS.state == PSState.CalleeConferenceCancel) {
            DebugUtils.logI("CalleeCancelConference:${MiriRenPS.cancelCode}", 2)
            MiriRenPS.instance.state = PSState.CalleeConferenceExit
        } else if (MiriRenPS.state == PSState.CallerConferenceCancel) {
            DebugUtils.logI("CallerCancelConference", 3)
            MiriRenPS.instance.state = PSState.CallerConferenceExit
        }
    }
}
