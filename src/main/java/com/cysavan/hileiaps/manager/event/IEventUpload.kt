/*
 * Declares the two message kinds an uploader must accept: failures and informational records.
 */
package com.cysavan.hileiaps.manager.event

/**
 * @ClassName IEventUpload
 *
 */
interface IEventUpload {
    fun sendFailMessage(message:String)
    fun sendInfoMessage(message:String)
}
