/*
 * Interprets the apply-account response while the session is in CallerLeiaAccountApply. It decides
 * whether to continue to CallerLeiaAccountLogin or to end in CallerConferenceEnd. retCode 0 with a
 * user means a new account. retCode 1004 with a user means the account already exists, and it is
 * reused only when its uuid equals the device GUID that ApplyAccountCall stored in the shared Ref.
 * Every other outcome reports 12005, except a 1004 whose uuid does not match, which reports 12004.
 */
package com.cysavan.hileiaps.manager.core

import com.drasarex.hileiaps.R
import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.manager.enums.PSState
import com.cysavan.hileiaps.manager.event.CallEventCore
import com.cysavan.hileiaps.net.model.AccountResponse
import com.cysavan.hileiaps.net.model.ApiResponse
import com.cysavan.hileiaps.utils.DebugUtils
import com.cysavan.hileiaps.utils.ExtUtils
import com.cysavan.publiclib.storage.SettingShared
import com.cysavan.publiclib.utils.LeiaBoxUtils
import kotlin.jvm.internal.Ref

internal class ApplyAccountSuccessHandler(

    private val deviceId: Ref.ObjectRef<String>

) : (ApiResponse<AccountResponse?>) -> Unit {

    override fun invoke(response: ApiResponse<AccountResponse?>) {

        // The handler ignores responses that arrive after the state has already changed.
        if(MiriRenPS.state != PSState.CallerLeiaAccountApply)
            return

        when {
            // A hangup during the apply step ends the conference without reporting an error.
            MiriRenPS.conferenceConfig.hangup -> {

                MiriRenPS.conferenceConfig.hangup = false
                MiriRenPS.instance.state = PSState.CallerConferenceEnd
            }
            response.retCode == 0 && response.data != null -> {

                response.data?.let {
                    // Data can be present while user is null. That case is reported as failure
                    // 12005, not treated as success.
                    if(it.user != null){

                        DebugUtils.logI(
                            "CallerApplyAccount Success",
                            2
                        )
                        // Storing leiaUser before the state change means the login step can read
                        // the account this response returned.
                        MiriRenPS.conferenceConfig.leiaUser = it.user!!
                        MiriRenPS.instance.state = PSState.CallerLeiaAccountLogin

                    }else {

                        val message = LeiaBoxUtils.getContext().getString(R.string.exception_message_account_tips)
                        val tips = String.format(message,12005)
                        val msg = LeiaBoxUtils.getContext().getString(R.string.exception_message_apply_account)
                        val error = String.format(msg,response.comment)
                        DebugUtils.logI(
                            "CallerApplyAccount Fail:" + response.retCode,
                            3
                        )
                        ErrorEventManager.sendErrorMessage(
                            12005,
                            tips
                        )
                        EventManager.callStateCancelled(
                            null,
                            2
                        )
                        MiriRenPS.instance.state = PSState.CallerConferenceEnd
                        CallEventCore.sendFailMessage(error)
                    }
                }
            }
            // An existing account is accepted only when both retCode 1004 and non-null data are
            // present. A 1004 with null data falls through to the else branch and is reported as
            // 12005.
            response.retCode == 1004 && response.data != null -> {

                response.data?.let {
                    if(it.user != null){

                        DebugUtils.logI("CallerApplyAccount account is existed", 2)
                        // leiaUser is assigned before the ownership check, so it holds this
                        // account even on the mismatch branch that ends the call.
                        MiriRenPS.conferenceConfig.leiaUser = it.user!!

                        // The existing account belongs to this device, so it can be taken over
                        if (!ExtUtils.isNullString(deviceId.element)
                            && deviceId.element == response.data?.user?.uuid
                            ) {

                            // The current login is torn down only if one is active: the stored
                            // flag is cleared, the account manager is logged out, and then IM is
                            // disconnected. After that the existing account is used to log in.
                            if (SettingShared.psIsLogin(LeiaBoxUtils.getContext())) {
                                SettingShared.setIsLogin(LeiaBoxUtils.getContext(), false)
                                LeiaBoxUtils.getAccountManager().logout()
                                SDKUtils.disconnectIM()
                            }

                            MiriRenPS.conferenceConfig.leiaUser = it.user!!
                            MiriRenPS.instance.state = PSState.CallerLeiaAccountLogin

                        } else {

                             // For example, if the stored id is "X" and the user uuid is "Y", or
                             // if isNullString rejects the stored id, the handler lands here and
                             // reports that the account already exists, with code 12004.
                             val message = LeiaBoxUtils.getContext().getString(R.string.exception_message_account_tips)
                            val tips = String.format(message,12004)
                            val msg = LeiaBoxUtils.getContext().getString(R.string.exception_message_apply_account)
                            val error = String.format(msg,LeiaBoxUtils.getContext().getString(R.string.exception_account_is_existed))
                            EventManager.callStateCancelled(
                                null,
                                2
                            )
                            ErrorEventManager.sendErrorMessage(
                                12004,
                                tips
                            )
                            MiriRenPS.instance.state = PSState.CallerConferenceEnd
                            CallEventCore.sendFailMessage(error)
                        }
                    }else {

                        val message = LeiaBoxUtils.getContext().getString(R.string.exception_message_account_tips)
                        val tips = String.format(message,12005)
                        val msg = LeiaBoxUtils.getContext().getString(R.string.exception_message_apply_account)
                        val error = String.format(msg,response.comment)
                        DebugUtils.logI(
                            "CallerApplyAccount Fail:" + response.retCode,
                            3
                        )
                        ErrorEventManager.sendErrorMessage(
                            12005,
                            tips
                        )
                        EventManager.callStateCancelled(
                            null,
                            2
                        )
                        MiriRenPS.instance.state = PSState.CallerConferenceEnd
                        CallEventCore.sendFailMessage(error)
                    }
                }
            }
            else -> {

                // This covers any retCode other than 0 or 1004, and also null data. The comment
                // field becomes the fail text, and the tip uses 12005.
                val message = LeiaBoxUtils.getContext().getString(R.string.exception_message_account_tips)
                val tips = String.format(message,12005)
                val msg = LeiaBoxUtils.getContext().getString(R.string.exception_message_apply_account)
                val error = String.format(msg,response.comment)
                DebugUtils.logI("CallerApplyAccount Fail:" + response.retCode, 3)
                ErrorEventManager.sendErrorMessage(12005, tips)
                EventManager.callStateCancelled(
                    null,
                    2
                )
                MiriRenPS.instance.state = PSState.CallerConferenceEnd
                CallEventCore.sendFailMessage(error)

            }
        }

    }
}
