/*
 * Handles the apply-account response for the callee, using the device-id ref that
 * ApplyAccountRequest filled. Like ApplyAccountFailure, it ignores late responses and turns a
 * pending hangup into a refusal. Two results store the user and move to CalleeLeiaAccountLogin:
 * retCode 0 with a user, or retCode 1004 with a user whose uuid matches this device. A 1004 for
 * another device ends the conference with error 11010. Any other result declines the call with
 * error 11011.
 */
package com.cysavan.hileiaps.manager.core

import com.drasarex.hileiaps.R
import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.manager.enums.ConferenceUserState
import com.cysavan.hileiaps.manager.enums.PSState
import com.cysavan.hileiaps.manager.event.CallEventCore
import com.cysavan.hileiaps.net.model.AccountResponse
import com.cysavan.hileiaps.net.model.ApiResponse
import com.cysavan.hileiaps.utils.DebugUtils
import com.cysavan.hileiaps.utils.ExtUtils
import com.cysavan.publiclib.storage.SettingShared
import com.cysavan.publiclib.utils.LeiaBoxUtils
import kotlin.jvm.internal.Ref

class ApplyAccountSuccess(private val deviceId: Ref.ObjectRef<String?>) : (ApiResponse<AccountResponse?>) -> Unit {

    override fun invoke(it: ApiResponse<AccountResponse?>) {
        if (MiriRenPS.state != PSState.CalleeLeiaAccountApply) {
            return
        }
        if (MiriRenPS.conferenceConfig.hangup) {
            MiriRenPS.conferenceConfig.hangup = false
            MiriRenPS.instance.calleeCancelState = ConferenceUserState.ConferenceUserStateRefused
            return
        }
        // Success needs both data and data.user, so retCode 0 with a null user falls through to
        // the last branch.
        if (it.retCode == 0 && it.data!= null && it.data!!.user != null) {
            DebugUtils.logI("CalleeApplyAccount", 2)
            MiriRenPS.conferenceConfig.leiaUser = it.data!!.user!!
            MiriRenPS.instance.state = PSState.CalleeLeiaAccountLogin
        } else if (it.retCode == 1004 && it.data != null && it.data!!.user != null) {
            // The user is stored before the device check, so it stays set even when the
            // other-device path ends the conference.
            MiriRenPS.conferenceConfig.leiaUser = it.data!!.user!!
            // The account is already in use: take it over only if it belongs to this device
            if (!ExtUtils.isNullString(deviceId.element) && deviceId.element == it.data?.user?.uuid) {
                // When a login is already recorded, the flag is cleared, the account manager logs
                // out and IM is disconnected before the state switches to login.
                if (SettingShared.psIsLogin(LeiaBoxUtils.getContext())) {
                    SettingShared.setIsLogin(LeiaBoxUtils.getContext(), false)
                    LeiaBoxUtils.getAccountManager().logout()
                    SDKUtils.disconnectIM()
                }
                MiriRenPS.conferenceConfig.leiaUser = it.data!!.user!!
                MiriRenPS.instance.state = PSState.CalleeLeiaAccountLogin
            } else {
                val errMsg = String.format(LeiaBoxUtils.getContext().getString(R.string.exception_message_account_tips), 11010)
                ErrorEventManager.sendErrorMessage(11010, errMsg)
                val error = LeiaBoxUtils.getContext().getString(R.string.exception_message_other_device_calling)
                // The current conference id is saved as lastConferenceId before the state becomes
                // CalleeConferenceEnd.
                MiriRenPS.getSDKConfig().lastConferenceId = MiriRenPS.conferenceConfig.currentConference.id
                MiriRenPS.instance.state = PSState.CalleeConferenceEnd
                CallEventCore.sendFailMessage(error)
            }
        } else {
            // Reached for any other retCode, or for 0 or 1004 without data or user. Example:
            // retCode 1004 with null data lands here, not in the device check.
            val errMsg = String.format(LeiaBoxUtils.getContext().getString(R.string.exception_message_account_tips), 11011)
            val error = String.format(LeiaBoxUtils.getContext().getString(R.string.exception_message_apply_account), it.comment)
            ErrorEventManager.sendErrorMessage(11011, errMsg)
            EventManager.callStateDeclined(
                MiriRenPS.conferenceId,
                MiriRenPS.currentNo,
                5
            )
            MiriRenPS.instance.calleeCancelState =
                ConferenceUserState.ConferenceUserStateSystemError
            CallEventCore.sendFailMessage(error)
        }
    }
}
