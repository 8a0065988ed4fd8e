/*
 * Suspending wrappers that turn the callback-based InlinePermissionResult request into a coroutine
 * for activities and fragments: the caller suspends until the request reports back, then resumes
 * with true on success or throws InlineRequestPermissionException on failure.
 */
@file:JvmName("PermissionsUtilsKt")

package com.cysavan.publiclib.utils.permissions

import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.cysavan.publiclib.utils.permissions.callbacks.FailCallback
import com.cysavan.publiclib.utils.permissions.callbacks.SuccessCallback
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * The returned value is only ever true; a failed request surfaces as the exception, so callers
 * must catch it.
 */
suspend fun FragmentActivity.requestPermissionsForResult(vararg permissions: String): Boolean =
    suspendCoroutine { cont ->
        InlinePermissionResult(this)
            .onSuccess(object : SuccessCallback {
                override fun onSuccess() {
                    Log.i("Test", "requestPermissionsForResult:$permissions")
                    cont.resume(true)
                }
            })
            .onFail(object : FailCallback {
                override fun onFailed() {
                    cont.resumeWithException(InlineRequestPermissionException())
                }
            })
            .requestPermissions(*permissions)
    }

/**
 * Same flow as the activity version, without the log line.
 */
suspend fun Fragment.requestPermissionsForResult(vararg permissions: String): Boolean =
    suspendCoroutine { cont ->
        InlinePermissionResult(this)
            .onSuccess(object : SuccessCallback {
                override fun onSuccess() {
                    cont.resume(true)
                }
            })
            .onFail(object : FailCallback {
                override fun onFailed() {
                    cont.resumeWithException(InlineRequestPermissionException())
                }
            })
            .requestPermissions(*permissions)
    }
