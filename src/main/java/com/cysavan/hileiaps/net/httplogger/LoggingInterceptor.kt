package com.cysavan.hileiaps.net.httplogger

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response

/** Logs the SDK's requests and responses (method, URL, code) when loggable. */
class LoggingInterceptor private constructor(private val builder: Builder) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (builder.loggable && builder.logRequest) Log.d(builder.requestTag, "${request.method} ${request.url}")
        val response = chain.proceed(request)
        if (builder.loggable && builder.logResponse) Log.d(builder.responseTag, "${response.code} ${request.url}")
        return response
    }

    class Builder {
        var loggable = false; private set
        var logRequest = false; private set
        var logResponse = false; private set
        var requestTag = "Request"; private set
        var responseTag = "Response"; private set
        var verticalLine = true; private set

        fun loggable(loggable: Boolean) = apply { this.loggable = loggable }
        fun request() = apply { logRequest = true }
        fun response() = apply { logResponse = true }
        fun requestTag(tag: String) = apply { requestTag = tag }
        fun responseTag(tag: String) = apply { responseTag = tag }
        fun hideVerticalLine() = apply { verticalLine = false }
        fun build() = LoggingInterceptor(this)
    }
}
