/*
 * Mirrors the stop error handler on success: from end-talking it logs with 1 instead of 2 and
 * assigns exit to the instance's state; otherwise nothing changes.
 */
package com.cysavan.hileiaps.manager.core

import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.manager.enums.PSState
import com.cysavan.hileiaps.utils.DebugUtils

internal class StopConferenceSuccessHandler : Function1<Any?, Unit> {
    override fun invoke(it: Any?) {
        if (MiriRenPS.state != PSState.CalleeConferenceEndTalking) return
        DebugUtils.logI("CalleeConferenceTalkEnd", 1)
        MiriRenPS.instance.state = PSState.CalleeConferenceExit
    }
}
