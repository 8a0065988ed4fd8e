package com.cysavan.permission.request

/** The outcome of a request: whether all were granted, and the granted and denied permissions. */
fun interface RequestCallback {
    fun onResult(allGranted: Boolean, grantedList: List<String>, deniedList: List<String>)
}

/** Explains why the denied permissions are needed; the scope asks again or gives up. */
fun interface ExplainReasonCallback {
    fun onExplainReason(scope: ExplainScope, deniedList: List<String>)
}

/** As ExplainReasonCallback, told whether the explanation comes before the system request. */
fun interface ExplainReasonCallbackWithBeforeParam {
    fun onExplainReason(scope: ExplainScope, deniedList: List<String>, beforeRequest: Boolean)
}
