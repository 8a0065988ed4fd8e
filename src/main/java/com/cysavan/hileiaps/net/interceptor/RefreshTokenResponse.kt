package com.cysavan.hileiaps.net.interceptor

import okhttp3.ResponseBody
import java.nio.charset.Charset

/** Reads a response body as text without consuming it, so the response can still be handed on. */
object RefreshTokenResponse {
    fun getResponseBody(body: ResponseBody): String {
        val source = body.source()
        source.request(Long.MAX_VALUE)
        val charset = body.contentType()?.charset(Charsets.UTF_8) ?: Charset.forName("UTF-8")
        return source.buffer.clone().readString(charset)
    }
}
