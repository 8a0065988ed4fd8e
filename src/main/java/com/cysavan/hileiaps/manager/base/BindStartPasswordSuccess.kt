/*
 * Handles a bind result at start-up: a non-null BindResponse replaces the SDK's current contact
 * info, stores its token, fires the no-argument success callback and then calls
 * sdk.checkSelfInConference; a null response empties no and name, reports failure and logs.
 */
package com.cysavan.hileiaps.manager.base

import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.manager.MiriRenPSManager
import com.cysavan.hileiaps.net.model.BindResponse
import com.cysavan.hileiaps.net.model.ContactResponse
import com.cysavan.hileiaps.utils.DebugUtils

internal class BindStartPasswordSuccess(
        private val success: () -> Unit, private val sdk: BaseSDK
        , private val failure: (Exception) -> Unit
) : (BindResponse?) -> Unit {
    override fun invoke(data: BindResponse?) {
        if (data != null) {
            MiriRenPSManager.SDK_CONFIG.currentInfo =
                    ContactResponse(data.no, data.comment, avatar = data.avatar, name = data.name,
                            bgColor = data.bgColor)
            MiriRenPS.instance.setToken(data.token)
            success.invoke()
            // Runs after the success callback, so by then the new info and token are already in
            // place.
            sdk.checkSelfInConference()
        } else {
            // The existing info object is kept but its no and name are emptied, the same steps
            // BindStartPasswordFailure takes.
            MiriRenPSManager.SDK_CONFIG.currentInfo.no = ""
            MiriRenPSManager.SDK_CONFIG.currentInfo.name = ""

            val message = "bindPassword data is null"
            failure.invoke(Exception(message))
            DebugUtils.logI(message, 1)
        }
    }
}
