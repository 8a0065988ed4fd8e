package com.fenretec.tshop.seltario

import io.dcloud.feature.uniapp.bridge.UniJSCallback

/** Permission-denied branch of wnInit: reports a uniform error to JS. */
internal class WnInitDeniedCallback(
    private val callback: UniJSCallback,
    private val module: SeltaRioModule
) : () -> Unit {
    override fun invoke() {
        callback.invoke(module.err(-12, "bluetooth permissions denied; cannot scan/connect"))
    }
}
