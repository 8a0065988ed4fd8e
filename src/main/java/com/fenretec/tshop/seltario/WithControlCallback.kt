/*
 * Adapts an SDK control completion into a JS reply: a non-null error goes out via module.errCode
 * with the message "operation failed", and null goes out as module.ok().
 */
package com.fenretec.tshop.seltario

import cn.seltario.sdk.SeltaRioError

import io.dcloud.feature.uniapp.bridge.UniJSCallback

/** Control complete callback: success envelope or uniform error. */
class WithControlCallback(
    private val callback: UniJSCallback,
    private val module: SeltaRioModule
) : (SeltaRioError?) -> Unit {
    override fun invoke(e: SeltaRioError?) {
        if (e != null) callback.invoke(module.errCode(e, "operation failed")) else callback.invoke(module.ok())
    }
}
