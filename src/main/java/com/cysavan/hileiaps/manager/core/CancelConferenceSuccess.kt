/*
 * On a successful cancel, logs the cancel code and moves the callee from CalleeConferenceCancel to
 * CalleeConferenceExit. In any other state, including the caller's cancel state, it does nothing.
 */
package com.cysavan.hileiaps.manager.core

import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.manager.enums.PSState
import com.cysavan.hileiaps.utils.DebugUtils

object CancelConferenceSuccess : (Any?) -> Unit {

    override fun invoke(o: Any?) {
        if (MiriRenPS.state != PSState.CalleeConferenceCancel) {
            return
        }
        DebugUtils.logI("CalleeCancelConference:${MiriRenPS.cancelCode}", 1)
        MiriRenPS.instance.state = PSState.CalleeConferenceExit
    }
}
