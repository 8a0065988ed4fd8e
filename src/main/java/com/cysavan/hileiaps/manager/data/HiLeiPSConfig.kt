/*
 * Holds mutable configuration values in a data class; every field has a default, so a new instance
 * starts in PSState.MainInit with leiaHasLogin false.
 */
package com.cysavan.hileiaps.manager.data

import com.cysavan.hileiaps.manager.enums.PSState

data class HiLeiPSConfig (
    var employeeNo: String = "",
    var employeeName: String = "",
    var state: PSState = PSState.MainInit,
    var channelId: String = "",
    var channelKey: String = "",
    var groupId: String = "",
    var leiaAccount: String = "",
    var leiaHasLogin: Boolean = false
)
