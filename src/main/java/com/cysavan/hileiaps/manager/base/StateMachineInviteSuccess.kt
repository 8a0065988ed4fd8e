/*
 * Handles a successful start-conference call. It ignores the response body and moves STATE to
 * JoinMeetingTalking only from JoinMeetingLaunchLeiaTalkSucceeded, matching the failure path apart
 * from the log level.
 */
package com.cysavan.hileiaps.manager.base

import com.cysavan.hileiaps.manager.MiriRenPSManager
import com.cysavan.hileiaps.manager.enums.PSState
import com.cysavan.hileiaps.utils.DebugUtils

/**
 * start会议接口成功：切换到会议中状态
 */
internal object StateMachineInviteSuccess : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        if (MiriRenPSManager.STATE == PSState.JoinMeetingLaunchLeiaTalkSucceeded) {
            DebugUtils.logI("InviteStartConference", 1)
            MiriRenPSManager.STATE = PSState.JoinMeetingTalking
        }
    }
}
