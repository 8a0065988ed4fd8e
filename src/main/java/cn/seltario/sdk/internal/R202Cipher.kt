/*
 * Seals and opens messages with ChaCha20-Poly1305 and keeps the key, an optional aad and a nonce
 * made of a 4-byte prefix and an 8-byte counter. encrypt builds each nonce from that state, and
 * decrypt reads the nonce back from a packet's first 12 bytes. install switches to handshake
 * values, and reset restores the default key with a fresh random prefix. The four-argument decrypt
 * opens data under other values without changing the installed ones.
 */
package cn.seltario.sdk.internal

import cn.seltario.sdk.SeltaRioError
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

internal class R202Cipher {
    /**
     * Starts as a copy of defaultKey; install and reset replace it.
     */
    private var key = defaultKey.copyOf()
    /**
     * Random until install takes it from the session nonce.
     */
    private var prefix = ByteArray(4).also { SecureRandom().nextBytes(it) }
    private var counter = 0L
    /**
     * Null until install, so messages before a session carry no associated data.
     */
    private var aad: ByteArray? = null

    fun reset() {
        key = defaultKey.copyOf()
        aad = null
        prefix = ByteArray(4).also { SecureRandom().nextBytes(it) }
        counter = 0L
    }

    fun install(key: ByteArray, nonce: ByteArray, aad: ByteArray) {
        require(key.size == 32 && nonce.size == 12 && aad.size == 12)
        this.key = key.copyOf()
        this.aad = aad.copyOf()
        prefix = nonce.copyOfRange(0, 4)
        // Bytes 4..11 of the nonce hold the little-endian starting counter.
        counter = (0 until 8).fold(0L) { value, index -> value or ((nonce[4 + index].toLong() and 0xFF) shl (index * 8)) }
    }

    @Throws(SeltaRioError::class)
    fun encrypt(plain: ByteArray): ByteArray {
        val nonce = ByteArray(12)
        prefix.copyInto(nonce)
        // This is a post-increment: with counter 5, nonce bytes 4..11 become 05 00 00 00 00 00 00
        // 00 and the counter is left at 6.
        val current = counter++
        for (index in 0 until 8) nonce[4 + index] = (current ushr (index * 8)).toByte()
        // The output is the 12-byte nonce, then the ciphertext, then a 16-byte tag, so 8 plain
        // bytes become 36.
        return crypt(Cipher.ENCRYPT_MODE, nonce, plain) ?: throw protocolError("aeadEncrypt")
    }

    fun decrypt(packet: ByteArray): ByteArray? {
        // 28 is the 12-byte nonce plus the 16-byte tag, which is the shortest packet encrypt
        // produces.
        if (packet.size < 28) return null
        return crypt(Cipher.DECRYPT_MODE, packet.copyOfRange(0, 12), packet.copyOfRange(12, packet.size))
    }

    fun decrypt(key: ByteArray, nonce: ByteArray, aad: ByteArray, ciphertextAndTag: ByteArray): ByteArray? {
        // Saves the installed values so that finally restores them whether opening succeeds or
        // not.
        val previousKey = this.key
        val previousAAD = this.aad
        return try {
            this.key = key
            this.aad = aad
            crypt(Cipher.DECRYPT_MODE, nonce, ciphertextAndTag)
        } finally {
            this.key = previousKey
            this.aad = previousAAD
        }
    }

    private fun crypt(mode: Int, nonce: ByteArray, input: ByteArray): ByteArray? {
        return try {
            val cipher = Cipher.getInstance("ChaCha20-Poly1305")
            cipher.init(mode, SecretKeySpec(key, "ChaCha20"), IvParameterSpec(nonce))
            aad?.let(cipher::updateAAD)
            val result = cipher.doFinal(input)
            // Only encryption prepends the nonce, which decrypt(packet) splits off again.
            if (mode == Cipher.ENCRYPT_MODE) nonce + result else result
        } catch (_: Exception) {
            // Any failure, including a failed tag, yields null; encrypt turns that null into an
            // error.
            null
        }
    }

    /**
     * Each use takes a copy, so the shared array is never placed in the cipher state itself.
     */
    companion object {
        // Placeholder for the 32-byte default ChaCha20 key used before a session key is installed.
        private val defaultKey = ByteArray(32)
    }
}
