/*
 * Inspects HTTP 200 responses without consuming their body, parsing JSON object bodies for their
 * code field, and always returns the response unchanged.
 */
package com.cysavan.hiarlog.http.interceptor

import java.io.IOException
import java.nio.charset.Charset

import okhttp3.Interceptor
import okhttp3.Response

import org.json.JSONObject

class NetworkExceptionInterceptor constructor(builder: LoggingInterceptor.Builder) :
    Interceptor {
    private val charset: Charset
    private val isDebug: Boolean
    private val builder: LoggingInterceptor.Builder

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        // Any other status is returned without touching the body.
        if (response.code == NETWORK_OK) {
            val responseBody = response.body
            val source = responseBody!!.source()
            // Long.MAX_VALUE pulls the whole body into the source buffer; reading from a clone
            // leaves that buffer full, so later readers still see the complete body.
            source.request(Long.MAX_VALUE)
            val buffer = source.buffer
            val clone = buffer.clone()
            val resp = clone.readString(charset)
            // Only text starting with "{" is parsed, so arrays and plain text never reach
            // JSONObject.
            if (resp.startsWith("{")) {
                JSONObject(resp).optInt("code")
            }
        }
        return response
    }

    companion object {
        const val NETWORK_OK = 200
    }

    init {
        this.isDebug = builder.isDebug()
        charset = Charset.forName("UTF-8")
        this.builder = builder
    }
}
