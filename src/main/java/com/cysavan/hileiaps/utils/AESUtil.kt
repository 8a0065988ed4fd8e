package com.cysavan.hileiaps.utils

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/** AES-CBC with the key's first 16 bytes as IV (no padding: pkcs7padding pads first), Base64 out. */
object AESUtil {
    @JvmStatic
    fun pkcs7padding(text: String): ByteArray {
        val data = text.toByteArray(Charsets.UTF_8)
        val pad = 16 - data.size % 16
        return data + ByteArray(pad) { pad.toByte() }
    }

    @JvmStatic
    fun encrypt(data: ByteArray, key: String): String {
        val k = key.toByteArray(Charsets.UTF_8).copyOf(32)
        val cipher = Cipher.getInstance("AES/CBC/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(k, "AES"), IvParameterSpec(k.copyOf(16)))
        return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP)
    }

    @JvmStatic
    fun decrypt(text: String, key: String): String {
        val k = key.toByteArray(Charsets.UTF_8).copyOf(32)
        val cipher = Cipher.getInstance("AES/CBC/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(k, "AES"), IvParameterSpec(k.copyOf(16)))
        val data = cipher.doFinal(Base64.decode(text, Base64.NO_WRAP))
        val pad = data.last().toInt()
        return String(data, 0, data.size - (if (pad in 1..16) pad else 0), Charsets.UTF_8)
    }
}
