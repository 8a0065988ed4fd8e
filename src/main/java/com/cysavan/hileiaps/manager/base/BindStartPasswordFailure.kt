/*
 * On an AppException, empties only no and name of the existing current contact info, leaving its
 * other fields as they were, then forwards errorMsg to the failure callback as a plain Exception.
 */
package com.cysavan.hileiaps.manager.base

import com.cysavan.hileiaps.manager.MiriRenPSManager
import com.cysavan.hileiaps.net.api.AppException

internal class BindStartPasswordFailure(
        private val failure: (Exception) -> Unit
) : (AppException) -> Unit {
    override fun invoke(it: AppException) {
        MiriRenPSManager.SDK_CONFIG.currentInfo.no = ""
        MiriRenPSManager.SDK_CONFIG.currentInfo.name = ""
        failure.invoke(Exception(it.errorMsg))
    }
}
