package com.cysavan.hiarlog.http

/** The log server's answer: code 200 is success. */
data class BaseResponse<T>(val code: Int, val message: String?, val data: T? = null) {
    fun isSuccess(): Boolean = code == 200
}
