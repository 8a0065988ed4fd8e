/*
 * Pairs a success flag with optional typed data and error text.
 */
package com.cysavan.hileiaps.manager.data

data class UpdateUiState<T>(
    var isSuccess: Boolean = false,
    var data: T? = null,
    var errorMSg: String = ""
)
