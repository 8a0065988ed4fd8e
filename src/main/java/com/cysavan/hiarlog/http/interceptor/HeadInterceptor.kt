/*
 * Adds three signature headers to every request passing through, taking their values by position
 * from the list returned by SignatureUtils.getCommonParams.
 */
package com.cysavan.hiarlog.http.interceptor

import com.cysavan.hiarlog.http.SignatureUtils

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class HeadInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()

        // 构造新的 URL 和 Header
        val commonParams = SignatureUtils.getCommonParams()

        val newUrl = original.url.newBuilder()// 构造新的 URL
            .build()

        // Index 3 is sent as the signature, 2 as the timestamp and 1 as the nonce, while index 0
        // is not sent; a shorter list gives empty headers instead of an index error.
        val request: Request = original.newBuilder()
            .url(newUrl)
            .addHeader("HiAuthSignature", if (commonParams.size > 3) commonParams[3] else "")
            .addHeader("HiAuthTimestamp", if (commonParams.size > 2) commonParams[2] else "")
            .addHeader("HiAuthNonce", if (commonParams.size > 1) commonParams[1] else "")
            .build()

        // 继续执行请求
        return chain.proceed(request)
    }
}
