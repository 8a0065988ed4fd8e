/*
 * Groups four mutable string fields, each defaulting to an empty string.
 */
package com.cysavan.hileiaps.manager.data

data class LoginAccount (
    var a: String = "",
    var p: String = "",
    var t: String = "",
    var n: String = ""
)
