/*
 * Bundles a state, an error code and a message.
 */
package com.cysavan.hileiaps.manager.data

/**
 * No defaults, so all three must be given.
 */
data class ErrorMessageEvent(
    var state: Int,
    var errorCode: Int,
    var message: String,
)
