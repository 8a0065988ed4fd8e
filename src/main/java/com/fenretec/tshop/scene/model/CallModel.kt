/*
 * Holds the callers and order identifiers for a call; needNotify starts out true.
 */
package com.fenretec.tshop.scene.model

import com.cysavan.hileiaps.manager.data.Caller

class CallModel {
    var callers: List<Caller> = ArrayList()
    var orderId: String = ""
    var aOrderId: String = ""
    var rOrderId: String = ""
    var needNotify: Boolean = true
}
