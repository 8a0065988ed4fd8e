package com.cysavan.hileiaps.net.interceptor

import com.cysavan.hileiaps.manager.MiriRenPS
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.UUID

/**
 * The request signature of the SDK's server calls: [appKey, nonce, timestamp, signature], the
 * signature being the SHA-256 hex of appKey + nonce + timestamp + secret.
 */
object SignatureUtils {
    private val random = SecureRandom()

    @JvmStatic
    fun getTimestamp(): String = (System.currentTimeMillis() / 1000).toString()

    @JvmStatic
    fun getNonce(): String = UUID.randomUUID().toString().replace("-", "")

    @JvmStatic
    fun getCommonParams(): List<String> {
        val config = MiriRenPS.getSDKConfig()
        val nonce = getNonce()
        val timestamp = getTimestamp()
        return listOf(config.appKey, nonce, timestamp, sign(config.appKey + nonce + timestamp + config.secret))
    }

    @JvmStatic
    fun sign(text: String): String =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    /** A random 16-character password of letters and digits. */
    @JvmStatic
    fun randomPassword(): String {
        val chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789"
        return (1..16).map { chars[random.nextInt(chars.length)] }.joinToString("")
    }
}
