/*
 * Adapts the server's reply envelope to BaseResponse, treating a retCode of 0 as success and
 * exposing comment as the message.
 */
package com.cysavan.hileiaps.net.model

data class ApiResponse<T>(
    var retCode: Int,
    var comment: String,
    var data: T,
    var tick: Float
) : BaseResponse<T>() {
    override fun isSuccess() = retCode == 0

    override fun getResponseCode() = retCode

    override fun getResponseData() = data

    override fun getResponseMsg() = comment

    override fun getResponseTick() = tick
}
