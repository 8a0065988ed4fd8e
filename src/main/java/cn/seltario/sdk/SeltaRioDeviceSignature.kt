package cn.seltario.sdk

/** Serial-number signature, Base64-encoded. */
class SeltaRioDeviceSignature internal constructor(val serialSignatureBase64: String)
