/*
 * Passes call-record and failure messages straight to SentryEventCore, which drops them when log
 * upload is off.
 */
package com.cysavan.hileiaps.manager.event

/**
 * @ClassName CallEventCore
 *
 */
object CallEventCore {
    /**
     * 呼叫记录
     */
    fun sendInfoMessage(message: String) {
        SentryEventCore.sendInfoMessage(message)
    }

    /**
     * 失败
     */
    fun sendFailMessage(message: String) {
        SentryEventCore.sendFailMessage(message)
    }
}
