package cn.seltario.sdk

/** Completion for query operations, carrying either a value or an error. */
fun interface SeltaRioCompletion<T> {
    /**
     * Both arguments are nullable, so check error before relying on value.
     */
    fun complete(value: T?, error: SeltaRioError?)
}
