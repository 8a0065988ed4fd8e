/*
 * Forwards each request down the chain and returns the response as received, reading only its
 * status code inside a try block.
 */
package com.cysavan.hiarlog.http.interceptor

import okhttp3.Interceptor
import okhttp3.Response

class ResponseInterceptor: Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        try {
            response.code
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return response
    }
}
