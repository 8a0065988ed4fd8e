/*
 * Carries a numeric result code with its message; toString prints the code, message and cause
 * together.
 */
package com.cysavan.hileiaps.upload.exception

class RecordUploadException(mCode:Int,message:String):Exception(message) {
    var mCode = 0
    init {
        this.mCode = mCode
    }

    override fun toString(): String {
        return "[RecordUploadException] code:$mCode, msg:${message}, Cause:${cause}"
    }
}
