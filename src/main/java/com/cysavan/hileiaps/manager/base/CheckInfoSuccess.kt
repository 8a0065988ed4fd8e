/*
 * Replaces SDK_CONFIG.currentInfo only with non-null data whose no and name are both not
 * isNullString; any other input is silently ignored.
 */
package com.cysavan.hileiaps.manager.base

import com.cysavan.hileiaps.manager.MiriRenPSManager
import com.cysavan.hileiaps.net.model.ContactResponse
import com.cysavan.hileiaps.utils.isNullString

internal object CheckInfoSuccess : (ContactResponse?) -> Unit {
    override fun invoke(data: ContactResponse?) {
        if (data != null && !data.no.isNullString() && !data.name.isNullString()) {
            MiriRenPSManager.SDK_CONFIG.currentInfo = data
        }
    }
}
