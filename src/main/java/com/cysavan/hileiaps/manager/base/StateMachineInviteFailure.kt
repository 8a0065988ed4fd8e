/*
 * Handles a failed start-conference call by still moving STATE to JoinMeetingTalking. It does so
 * only while STATE is JoinMeetingLaunchLeiaTalkSucceeded, so a state changed elsewhere in the
 * meantime is left untouched. It logs at level 2, while the success path logs at level 1.
 */
package com.cysavan.hileiaps.manager.base

import com.cysavan.hileiaps.manager.MiriRenPSManager
import com.cysavan.hileiaps.manager.enums.PSState
import com.cysavan.hileiaps.net.api.AppException
import com.cysavan.hileiaps.utils.DebugUtils

/**
 * start会议接口失败：同样切换到会议中状态
 */
internal object StateMachineInviteFailure : (AppException) -> Unit {
    override fun invoke(throwable: AppException) {
        if (MiriRenPSManager.STATE == PSState.JoinMeetingLaunchLeiaTalkSucceeded) {
            DebugUtils.logI("InviteStartConference", 2)
            MiriRenPSManager.STATE = PSState.JoinMeetingTalking
        }
    }
}
