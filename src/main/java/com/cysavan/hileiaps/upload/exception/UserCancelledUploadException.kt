package com.cysavan.hileiaps.upload.exception

/**
 * Exception thrown when an upload is cancelled by user action.
 */
class UserCancelledUploadException : Exception("User cancelled upload")
