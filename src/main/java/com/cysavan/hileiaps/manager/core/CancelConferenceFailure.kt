package com.cysavan.hileiaps.manager.core

import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.manager.enums.PSState
import com.cysavan.hileiaps.net.api.AppException
import com.cysavan.hileiaps.utils.DebugUtils

object CancelConferenceFailure : (AppException) -> Unit {

    override fun invoke(it: AppException) {
        if (MiriRenPS.state != PSState.CalleeConferenceCancel) {
            return
        }
        // A failed cancel still exits, so the callee does not stay in the cancel state.
        DebugUtils.logI("CalleeCancelConference:${MiriRenPS.cancelCode}", 2)
        MiriRenPS.instance.state = PSState.CalleeConferenceExit
    }
}
