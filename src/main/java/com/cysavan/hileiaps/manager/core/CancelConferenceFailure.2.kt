package com.cysavan.hileiaps.manager.core

import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.manager.enums.PSState
import com.cysavan.hileiaps.net.api.AppException
import com.cysavan.hileiaps.utils.DebugUtils

object CancelConferenceFailure : (AppException) -> Unit {
    override fun invoke(p1: AppException) {
        // A failed cancel still proceeds to exit, the same as success. Only the log level differs.
        if (MiriRenPS.state == PSState.CallerConferenceCancel) {
            DebugUtils.logI("CallerCancelConference", 3)
            MiriRenPS.instance.state = PSState.CallerConferenceExit
        }
    }
}
