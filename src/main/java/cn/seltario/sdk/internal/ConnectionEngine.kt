package cn.seltario.sdk.internal

import java.security.MessageDigest

/**
 * Lowercase hex with two digits per byte, so SHA-256 yields 64 characters.
 */
internal fun digest(value: String, algorithm: String = "SHA-256"): String =
    MessageDigest.getInstance(algorithm).digest(value.toByteArray()).joinToString("") { "%02x".format(it.toInt() and 0xff) }
