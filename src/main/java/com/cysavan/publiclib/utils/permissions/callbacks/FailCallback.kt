package com.cysavan.publiclib.utils.permissions.callbacks

interface FailCallback {
    fun onFailed()
}
