/*
 * Signs outgoing requests by appending query parameters: appKey, nonce, timestamp and signature
 * taken by position from SignatureUtils.getCommonParams(), the device GUID as uuid, and, when
 * ExtUtils.hasToken() is true, the token from the SDK config. Only the URL changes; method,
 * headers and body carry over to the rebuilt request before the chain proceeds.
 */
package com.cysavan.hileiaps.net.interceptor

import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.utils.DeviceIdentifier
import com.cysavan.hileiaps.utils.ExtUtils
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Response

class AuthenticationInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        // Indexes 0 to 3 map in order to appKey, nonce, timestamp and signature, so params needs
        // at least four entries or the lookups throw.
        val params = SignatureUtils.getCommonParams()
        val uuid = DeviceIdentifier.getGUID()
        // The branches differ only by the trailing token; addQueryParameter appends, so a name
        // already on the URL appears twice.
        val url = if (ExtUtils.hasToken()){
            request
                .url
                .newBuilder()
                .addQueryParameter("appKey", params[0])
                .addQueryParameter("nonce", params[1])
                .addQueryParameter("timestamp", params[2])
                .addQueryParameter("signature", params[3])
                .addQueryParameter("uuid", uuid)
                .addQueryParameter("token", MiriRenPS.getSDKConfig().token)
                .build()
        }else{
            request
                .url
                .newBuilder()
                .addQueryParameter("appKey", params[0])
                .addQueryParameter("nonce", params[1])
                .addQueryParameter("timestamp", params[2])
                .addQueryParameter("signature", params[3])
                .addQueryParameter("uuid", uuid)
                .build()
        }
        request = request
            .newBuilder()
            .url(url)
            .build()
        return chain.proceed(request)
    }

    /**
     * Builds a FORM multipart body whose first part is a beautician_id field, followed by every
     * part of the given body in its original order.
     */
    private fun addParamsToMultipartBody(multipartBody: MultipartBody): MultipartBody {
        val multipartBodyBuilder = MultipartBody.Builder()
        multipartBodyBuilder.setType(MultipartBody.FORM)
        multipartBodyBuilder.addFormDataPart("beautician_id", "id")
        for (i in 0 until multipartBody.size) {
            multipartBodyBuilder.addPart(multipartBody.part(i))
        }
        return multipartBodyBuilder.build()
    }
}
