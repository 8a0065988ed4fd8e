/*
 * Exception for failed requests holding a code, a display message and log text, built from raw
 * values or from an Error entry.
 */
package com.cysavan.hileiaps.net.api

class AppException : Exception {
    var errorMsg: String
    var errCode = 0
    private var errorLog: String?

    constructor(errCode: Int, error: String?, errorLog: String? = "") : super(error) {
        var error = error
        if (error == null) {
            error = "请求失败，请稍后再试"
        }
        errorMsg = error
        this.errCode = errCode
        // Passing null falls back to the message; the default empty string is kept as it is.
        if (errorLog == null) {
            this.errorLog = errorMsg
        } else {
            this.errorLog = errorLog
        }
    }

    constructor(error: Error, e: Throwable?):super(){
        errCode = error.key
        errorMsg = error.value
        errorLog = e?.message
    }
}
