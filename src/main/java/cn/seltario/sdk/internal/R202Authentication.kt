/*
 * Runs the client side of a handshake that turns RSA key material into a ChaCha20-Poly1305 session
 * in R202Cipher. kickoff checks the material and loads the private key. handleSession then unwraps
 * a session packet and proves it by opening a challenge, and keeps the result as pending. commit
 * installs the pending values into the shared cipher, while discard drops them and resets it.
 * handleSession returns false until kickoff has loaded a key.
 */
package cn.seltario.sdk.internal

import org.json.JSONException
import org.json.JSONObject
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PrivateKey
import java.security.spec.InvalidKeySpecException
import java.security.spec.PKCS8EncodedKeySpec
import java.util.Base64
import javax.crypto.Cipher

internal class R202Authentication(
    private val material: R202AuthenticationMaterial,
    private val cipher: R202Cipher
) {
    /**
     * Set by kickoff and cleared by commit or discard; while it is null, handleSession returns
     * false.
     */
    private var privateKey: PrivateKey? = null
    /**
     * Holds the key, nonce and aad from a session whose challenge opened, until commit or discard.
     */
    private var pending: Triple<ByteArray, ByteArray, ByteArray>? = null

    @Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class, JSONException::class)
    fun kickoff(): JSONObject {
        // require throws IllegalArgumentException on a wrong size, and the decoder throws it on
        // invalid Base64.
        require(Base64.getDecoder().decode(material.serialSignatureBase64).size == 256)
        privateKey = KeyFactory.getInstance("RSA").generatePrivate(
            PKCS8EncodedKeySpec(Base64.getDecoder().decode(material.userPrivateKeyPkcs8Base64))
        )
        // The public key is only size-checked here and is never parsed; publicKey later sends the
        // same string.
        require(Base64.getDecoder().decode(material.userPublicKeySpkiBase64).size == 294)
        return JSONObject().put("cmd", 1001).put("data", material.serialSignatureBase64)
    }

    fun publicKey(): JSONObject = JSONObject().put("cmd", 1002).put("data", material.userPublicKeySpkiBase64)

    /**
     * Decrypts the RSA-wrapped session blob (key 32, nonce 12, aad 12, sealed challenge 24)
     * and keeps the session parameters pending if the challenge opens to "SeltaRio".
     */
    fun handleSession(data: String): Boolean {
        return try {
            val packet = Base64.getDecoder().decode(data)
            if (packet.size != 256) return false
            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            // Without kickoff the null key throws here, and the catch turns that into false.
            cipher.init(Cipher.DECRYPT_MODE, privateKey ?: throw IllegalStateException())
            val payload = cipher.doFinal(packet)
            if (payload.size != 80) return false
            val key = payload.copyOfRange(0, 32)
            val nonce = payload.copyOfRange(32, 44)
            val aad = payload.copyOfRange(44, 56)
            val sealedChallenge = payload.copyOfRange(56, 80)
            // This uses the unwrapped key and aad for this call only, because R202Cipher restores
            // its installed state afterwards.
            val challenge = this.cipher.decrypt(key, nonce, aad, sealedChallenge)
            // The 24 sealed bytes open to 8 bytes once the 16-byte tag is checked, which is
            // exactly the length of the expected text.
            if (challenge == null || !challenge.contentEquals("SeltaRio".toByteArray(Charsets.US_ASCII))) return false
            // Nothing is installed yet, so the session can still be dropped with discard.
            pending = Triple(key, nonce, aad)
            true
        } catch (_: Exception) {
            false
        }
    }

    @Throws(JSONException::class)
    fun confirm(): JSONObject = JSONObject().put("cmd", 1003).put("data", "0")

    @Throws(JSONException::class)
    fun reject(): JSONObject = JSONObject().put("cmd", 1003).put("data", "1")

    /**
     * Returns false without touching the cipher when no session is pending. Success also drops the
     * private key, so a new handshake needs kickoff again.
     */
    fun commit(): Boolean {
        val pending = pending ?: return false
        cipher.install(pending.first, pending.second, pending.third)
        this.pending = null
        privateKey = null
        return true
    }

    fun discard() {
        privateKey = null
        pending = null
        cipher.reset()
    }
}
