/*
 * On an AppException it still reports success: the callback gets a ContactResponse built from the
 * userId and userName given at construction, and the error itself is dropped.
 */
package com.cysavan.hileiaps.manager.base

import com.cysavan.hileiaps.net.api.AppException
import com.cysavan.hileiaps.net.model.ContactResponse

internal class BindUserIdFailure(
        private val success: (ContactResponse) -> Unit, private val userId: String,
        private val userName: String
) : (AppException) -> Unit {
    override fun invoke(it: AppException) {
        success.invoke(ContactResponse(userId, name = userName))
    }
}
