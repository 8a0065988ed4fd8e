/*
 * Signals that an upload ended because the user removed it; the message is fixed.
 */
package com.cysavan.hileiaps.upload.exception

class UserRemoveUploadException :Exception("User remove upload"){
}
