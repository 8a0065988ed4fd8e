package com.cysavan.publiclib.entity.reqresult

/** A result handed on through the live data bus: a status (1 success) and its data or message. */
class ReqResult<T> {
    var status: Int = 0
    var data: T? = null
    var message: String? = null
}
