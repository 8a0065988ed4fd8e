/*
 * Holds a send item's type, text, file name and file size.
 */
package com.cysavan.hileiaps.manager.data

data class SendFileEntity(
    var type: String = "",
    var text: String = "",
    var filename: String = "",
    var filesize: Long = 0L
)
