/*
 * Accepts fetched contact info only when it is non-null and neither no nor name is isNullString;
 * then it becomes SDK_CONFIG.currentInfo and is passed on, otherwise the callback gets a contact
 * from the constructor's id and name and the shared info is left unchanged.
 */
package com.cysavan.hileiaps.manager.base

import com.cysavan.hileiaps.manager.MiriRenPSManager
import com.cysavan.hileiaps.net.model.ContactResponse
import com.cysavan.hileiaps.utils.isNullString

internal class BindUserIdSuccess(
        private val success: (ContactResponse) -> Unit, private val userId: String,
        private val userName: String
) : (ContactResponse?) -> Unit {
    override fun invoke(data: ContactResponse?) {
        if (data != null && !data.no.isNullString() && !data.name.isNullString()) {
            MiriRenPSManager.SDK_CONFIG.currentInfo = data
            success.invoke(MiriRenPSManager.SDK_CONFIG.currentInfo)
        } else {
            // Fall back to the locally known id and name
            success.invoke(ContactResponse(userId, name = userName))
        }
    }
}
