/*
 * Base64 user key pair: SPKI public key, PKCS#8 private key.
 */
package cn.seltario.sdk

class SeltaRioUserKeyPair(
    val userPublicKeySpkiBase64: String,
    val userPrivateKeyPkcs8Base64: String,
)
