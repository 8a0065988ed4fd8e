package cn.seltario.sdk

/** Uniform failure returned by this SDK. */
class SeltaRioError @JvmOverloads constructor(
    val errorCode: SeltaRioErrorCode,
    val operation: String,
    message: String = "$operation: ${errorCode.name}",
) : Exception(message) {
    /**
     * Numeric form of errorCode; for example, COMMAND_TIMED_OUT gives 1102.
     */
    val code: Int get() = errorCode.value
}
