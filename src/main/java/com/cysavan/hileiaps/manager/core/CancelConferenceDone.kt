/*
 * Completion callback for a conference cancel. It ignores its argument, and only when the state is
 * CallerConferenceCancel does it log and advance to CallerConferenceExit.
 */
package com.cysavan.hileiaps.manager.core

import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.manager.enums.PSState
import com.cysavan.hileiaps.utils.DebugUtils

object CancelConferenceDone : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        if (MiriRenPS.state == PSState.CallerConferenceCancel) {
            DebugUtils.logI("CallerCancelConference", 2)
            MiriRenPS.instance.state = PSState.CallerConferenceExit
        }
    }
}
