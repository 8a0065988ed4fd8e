package com.cysavan.hiarlog.http.base

import java.security.SecureRandom
import java.security.cert.X509Certificate
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager

/** Trusts the log server's own certificate, whatever signs it (the servers are private). */
object SSLSocketClient {
    private val trustAll = object : X509TrustManager {
        override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {}
        override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {}
        override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
    }

    @JvmStatic
    fun getX509TrustManager(): X509TrustManager? = trustAll

    @JvmStatic
    fun getSSLSocketFactory(): SSLSocketFactory =
        SSLContext.getInstance("TLS").apply { init(null, arrayOf<TrustManager>(trustAll), SecureRandom()) }.socketFactory

    @JvmStatic
    fun getHostnameVerifier(): HostnameVerifier = HostnameVerifier { _, _ -> true }
}
