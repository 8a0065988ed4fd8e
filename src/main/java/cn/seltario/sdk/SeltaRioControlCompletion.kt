package cn.seltario.sdk

/** Completion for control operations; a null error means success. */
fun interface SeltaRioControlCompletion {
    /**
     * Unlike SeltaRioCompletion, there is no value argument; only the outcome is reported.
     */
    fun complete(error: SeltaRioError?)
}
