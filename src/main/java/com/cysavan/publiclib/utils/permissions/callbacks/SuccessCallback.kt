package com.cysavan.publiclib.utils.permissions.callbacks

interface SuccessCallback {
    fun onSuccess()
}
