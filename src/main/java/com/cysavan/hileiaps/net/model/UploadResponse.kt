package com.cysavan.hileiaps.net.model

/** The cloud disk's answer to a sliced upload step; uploadMark tells whether the file still has to be sent. */
data class UploadResponse<T>(
    var retCode: Int = -1,
    var comment: String = "",
    var data: T? = null,
    var tick: Float = 0f,
    var uploadMark: Boolean? = null
) : BaseResponse<T?>() {
    override fun isSuccess() = retCode == 0
    override fun getResponseCode() = retCode
    override fun getResponseData() = data
    override fun getResponseMsg() = comment
    override fun getResponseTick() = tick
}

/** The uploaded file: its id, its web address and how long (s) an unfinished upload is kept. */
data class UploadEnd(var id: Long = 0L, var web: String = "", var expire: Int = 0)

/** One uploaded slice: the position reached. */
data class UploadFrame(var pos: Long = 0L)
