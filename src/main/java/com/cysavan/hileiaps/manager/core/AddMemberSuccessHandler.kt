/*
 * Interprets the add-member response while the session is still in CallerConferenceAddMember. It
 * sorts the per-member results into members who connected and members who are busy elsewhere. It
 * then moves to CallerConferenceWaitingMember if anyone connected, and otherwise cancels with a
 * reason that matches the outcome. A pending hangup, an empty result list and a non-zero retCode
 * each take their own branch. Some branches set the session's state and cancelCode, while others
 * set only callerCancelState on the instance.
 */
package com.cysavan.hileiaps.manager.core

import com.drasarex.hileiaps.R
import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.manager.MiriRenPSManager
import com.cysavan.hileiaps.manager.enums.ConferenceUserState
import com.cysavan.hileiaps.manager.enums.PSState
import com.cysavan.hileiaps.manager.event.CallEventCore
import com.cysavan.hileiaps.net.model.AddMemberResponse
import com.cysavan.hileiaps.net.model.ApiResponse
import com.cysavan.hileiaps.utils.DebugUtils
import com.cysavan.hileiaps.utils.StringUtils
import com.cysavan.publiclib.utils.LeiaBoxUtils

internal object AddMemberSuccessHandler : (ApiResponse<AddMemberResponse>) -> Unit {


    override fun invoke(result: ApiResponse<AddMemberResponse>) {

        // The handler drops a late response if the state has already left add-member, for example
        // after a cancel.
        if (MiriRenPS.state != PSState.CallerConferenceAddMember)
            return

        when {
            // This branch clears the hangup flag and records terminate in callerCancelState, but
            // it leaves the session state unchanged.
            MiriRenPS.conferenceConfig.hangup -> {

                MiriRenPS.conferenceConfig.hangup = false
                DebugUtils.logI(
                    "CallerConferenceAddMember hangup", 1
                )
                MiriRenPS.instance.callerCancelState = ConferenceUserState.ConferenceUserStateTerminate
            }
            // This branch needs retCode 0 and non-null data. If either is missing, control falls
            // through to the else branch as a system error.
            result.retCode == 0 && result.data != null -> {

                result.data?.let { resultData ->

                    if(resultData.result.isNotEmpty()){

                        val connectUsers = ArrayList<String>()
                        val inMeetingUsers = ArrayList<String>()
                        // Each entry goes into one list or none. Code 5001 goes to inMeetingUsers,
                        // code 0 goes to connectUsers, and any other code is dropped. For example,
                        // [A:0, B:5001, C:7] gives connectUsers [A] and inMeetingUsers [B], and C
                        // is not counted.
                        resultData.result.forEach {
                            // 5001: the member is already in another conference
                            if (it.code == 5001)
                                inMeetingUsers.add(it.no)
                            else if (it.code == 0)
                                connectUsers.add(it.no)
                        }

                        when {
                            // No entry had code 0 or 5001, so every member failed with some other
                            // code. The handler reports 12011 and cancels with reason 4.
                            connectUsers.isEmpty() && inMeetingUsers.isEmpty() -> {

                                val message = LeiaBoxUtils.getContext().getString(R.string.exception_message_add_members)
                                val error = String.format(message,LeiaBoxUtils.getContext().getString(R.string.exception_members_error_state))
                                ErrorEventManager.sendNetworkTips(12011)
                                EventManager.callStateCancelled(
                                    MiriRenPS.conferenceId,
                                    4
                                )

                                DebugUtils.logI(
                                    "CallerConferenceAddMember connectUsers and inMeetingUsers is Null", 2
                                )
                                MiriRenPS.instance.callerCancelState = ConferenceUserState.ConferenceUserStateTerminate
                                CallEventCore.sendFailMessage(error)

                            }
                            // Every member that can be placed is busy in another conference. For
                            // example, [B:5001] lands here. The cancel event carries reason 5 plus
                            // the busy numbers joined by StringUtils.connectString, and the tip
                            // formats 12012 into the talking message.
                            connectUsers.isEmpty() && inMeetingUsers.isNotEmpty() -> {

                                val message = LeiaBoxUtils.getContext().getString(R.string.exception_message_add_members)
                                val error = String.format(message,LeiaBoxUtils.getContext().getString(R.string.exception_members_all_other_conference))
                                val talkingError = LeiaBoxUtils.getContext().getString(R.string.exception_message_add_member_talking)
                                val talkingMessage = String.format(talkingError,12012)
                                ErrorEventManager.sendErrorMessage(12012,talkingMessage)

                                val userSession = MiriRenPS.conferenceId
                                val userNames = StringUtils.connectString(inMeetingUsers)
                                EventManager.callStateCancelled(userSession, 5, userNames)

                                DebugUtils.logI(
                                    "CallerConferenceAddMember", 2
                                )

                                MiriRenPS.instance.callerCancelState = ConferenceUserState.ConferenceUserStateTerminate
                                CallEventCore.sendFailMessage(error)

                            }
                            // One connected member is enough to proceed, even if others are busy
                            // or failed. For example, [A:0, B:5001] lands here, and B is not
                            // reported.
                            connectUsers.isNotEmpty() -> {

                                DebugUtils.logI(
                                    "CallerConferenceAddMember", 1
                                )
                                // The waiting-check flag and sniffCount are set before
                                // changeState, and waitingCounter is zeroed after it, so the
                                // waiting phase begins with fresh counters.
                                KeepRequest.checkWaitingValid = true
                                MiriRenPSManager.CONFERENCE_CONFIG.sniffCount = 0
                                MiriRenPS.instance.changeState(PSState.CallerConferenceWaitingMember)
                                MiriRenPS.conferenceConfig.waitingCounter = 0
                            }
                        }

                    }else {

                        // The server returned success but listed no members. This is reported as
                        // 12013, and the session moves straight to CallerConferenceCancel with a
                        // terminate code.
                        val message = LeiaBoxUtils.getContext().getString(R.string.exception_message_add_members)
                        val error = String.format(message,LeiaBoxUtils.getContext().getString(R.string.exception_members_is_empty))
                        ErrorEventManager.sendNetworkTips(12013)
                        EventManager.callStateCancelled(
                            MiriRenPS.conferenceId,
                            4
                        )

                        DebugUtils.logI(
                            "CallerConferenceAddMember", 2
                        )
                        MiriRenPS.cancelCode = ConferenceUserState.ConferenceUserStateTerminate
                        MiriRenPS.instance.state = PSState.CallerConferenceCancel
                        CallEventCore.sendFailMessage(error)

                    }
                }

            }
            else -> {

                // This covers a non-zero retCode or null data. result.comment is used as the error
                // text, and the cancel code is set to system error rather than terminate.
                val message = LeiaBoxUtils.getContext().getString(R.string.exception_message_add_members)
                val error = String.format(message,result.comment)
                ErrorEventManager.sendNetworkTips(12014)
                EventManager.callStateCancelled(
                    MiriRenPS.conferenceId,
                    4
                )

                DebugUtils.logI(
                    "CallerConferenceAddMember", 3
                )
                MiriRenPS.cancelCode = ConferenceUserState.ConferenceUserStateSystemError
                MiriRenPS.instance.state = PSState.CallerConferenceCancel
                CallEventCore.sendFailMessage(error)

            }
        }

    }
}
