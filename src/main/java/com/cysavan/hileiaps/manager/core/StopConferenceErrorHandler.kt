/*
 * On a failed stop-conference call, if the callee is in the end-talking state it logs and assigns
 * exit to the instance's state directly rather than calling changeState.
 */
package com.cysavan.hileiaps.manager.core

import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.manager.enums.PSState
import com.cysavan.hileiaps.net.api.AppException
import com.cysavan.hileiaps.utils.DebugUtils

internal class StopConferenceErrorHandler : Function1<AppException, Unit> {
    override fun invoke(it: AppException) {
        if (MiriRenPS.state != PSState.CalleeConferenceEndTalking) return
        DebugUtils.logI("CalleeConferenceTalkEnd", 2)
        MiriRenPS.instance.state = PSState.CalleeConferenceExit
    }
}
