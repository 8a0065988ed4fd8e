/*
 * A generic upload failure that carries only the fixed message "Upload error".
 */
package com.cysavan.hileiaps.upload.exception

class UploadError :Exception("Upload error"){
}
