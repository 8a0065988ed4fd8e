package com.cysavan.hiarlog.http

import com.cysavan.hiarlog.constants.AppConstant
import com.cysavan.hiarlog.utils.SpUtils
import java.security.MessageDigest
import java.util.UUID

/**
 * The event log's request signature: [appKey, nonce, timestamp, signature], the signature being
 * the SHA-256 hex of appKey + nonce + timestamp + appSecret.
 */
object SignatureUtils {
    @JvmStatic
    fun getCommonParams(): List<String> {
        val appKey = SpUtils.getInstance().get(AppConstant.KEY_APP_KEY, "") as String
        val nonce = UUID.randomUUID().toString().replace("-", "")
        val timestamp = (System.currentTimeMillis() / 1000).toString()
        return listOf(appKey, nonce, timestamp, sign(appKey + nonce + timestamp + SpUtils.getInstance().get(AppConstant.KEY_APP_SECRET, "")))
    }

    @JvmStatic
    fun sign(text: String): String =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
