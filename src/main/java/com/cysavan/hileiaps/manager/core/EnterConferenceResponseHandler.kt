/*
 * Handles a successful enter-conference reply while still in CalleeConferenceEnter. A hang-up
 * requested during the request wins and marks the callee refused. Otherwise the manager waits for
 * the join conference, on the join-meeting path or the callee path depending on needJoin.
 */
package com.cysavan.hileiaps.manager.core

import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.manager.MiriRenPSManager
import com.cysavan.hileiaps.manager.enums.ConferenceUserState
import com.cysavan.hileiaps.manager.enums.PSState
import com.cysavan.hileiaps.utils.DebugUtils

/**
 * 进入会议成功的操作
 */
internal object EnterConferenceResponseHandler : (Any?) -> Unit {

    override fun invoke(any: Any?) {
        // Replies that arrive after the state has moved on are ignored.
        if (MiriRenPS.state != PSState.CalleeConferenceEnter) return
        //enterConference回复之前，执行了hangup；申请进入后，马上需要断开连接；
        if (MiriRenPS.conferenceConfig.hangup) {
            MiriRenPS.conferenceConfig.hangup = false
            MiriRenPS.instance.calleeCancelState = ConferenceUserState.ConferenceUserStateRefused
        } else {
            // The new state goes into MiriRenPSManager.STATE here, while the exit and account
            // handlers write MiriRenPS.instance.state.
            MiriRenPSManager.STATE = if (MiriRenPS.conferenceConfig.needJoin) {
                DebugUtils.logI("Join EnterConference channelId:${MiriRenPS.conferenceConfig.roomId}")
                //Join Meeting
                PSState.JoinMeetingWaitingJoinConference
            } else {
                DebugUtils.logI("Callee EnterConference", 2)
                //等待对方上线
                PSState.CalleeConferenceWaitJoinConference
            }
        }
    }
}
