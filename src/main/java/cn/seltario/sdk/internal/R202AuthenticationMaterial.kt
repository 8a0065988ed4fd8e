/*
 * Bundles the Base64 key material that R202Authentication checks, parses and sends.
 */
package cn.seltario.sdk.internal

internal data class R202AuthenticationMaterial(
    val serialSignatureBase64: String,
    val userPublicKeySpkiBase64: String,
    val userPrivateKeyPkcs8Base64: String
)
