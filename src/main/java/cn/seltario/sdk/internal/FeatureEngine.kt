package cn.seltario.sdk.internal

import cn.seltario.sdk.SeltaRioError
import cn.seltario.sdk.SeltaRioErrorCode

/**
 * When value is false, throws SeltaRioError carrying code and operation; otherwise it does
 * nothing.
 */
internal fun requireCondition(value: Boolean, code: SeltaRioErrorCode, operation: String) {
    if (!value) throw SeltaRioError(code, operation)
}
