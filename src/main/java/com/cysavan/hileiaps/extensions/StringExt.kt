package com.cysavan.hileiaps.extensions

/** True for an http(s) address with a host. */
fun String.isValidHttpUrl(): Boolean =
    android.util.Patterns.WEB_URL.matcher(this).matches() && (startsWith("http://", true) || startsWith("https://", true))
