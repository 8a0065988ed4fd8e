package com.cysavan.hileiaps.upload.exception

/**
 * Exception thrown when an upload is stopped by user action.
 */
class UserStoppedUploadException : Exception("User stop upload")
