/*
 * Pairs an API name with an error code and message; errorCode defaults to -1.
 */
package com.cysavan.hileiaps.manager.data

data class NetworkErrorMessage (
    var apiName: String = "",
    var errorCode: Int = -1,
    var errorMessage: String = ""
)
