/*
 * Shared constants for upload modes (binary or base64), the plain-text request type and success
 * code.
 */
package com.cysavan.hileiaps.upload.data

object UploadConstant {
    const val UPLOAD_MODE_BIN = "bin"
    const val UPLOAD_MODE_BASE64 = "base64"

    const val REQUEST_TEXT = "text/plain"

    const val RET_CODE_OK = 0

    const val UPLOAD_DATA = "data"
}
