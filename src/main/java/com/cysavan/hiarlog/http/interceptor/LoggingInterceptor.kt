package com.cysavan.hiarlog.http.interceptor

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response

/** Logs each request's method, URL and response code when debugging. */
class LoggingInterceptor private constructor(private val builder: Builder) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        if (builder.isDebug()) Log.d(builder.tag, "${request.method} ${request.url} -> ${response.code}")
        return response
    }

    class Builder {
        private var debug = false
        var tag = "HiARLog-Http"

        fun isDebug(): Boolean = debug
        fun setDebug(debug: Boolean): Builder = apply { this.debug = debug }
        fun tag(tag: String): Builder = apply { this.tag = tag }
        fun build(): LoggingInterceptor = LoggingInterceptor(this)
    }
}
