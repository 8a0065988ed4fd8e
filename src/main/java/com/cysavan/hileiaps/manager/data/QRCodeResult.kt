package com.cysavan.hileiaps.manager.data

/** The text of a scanned QR code, posted on the SDK's event bus. */
data class QRCodeResult(val result: String)
