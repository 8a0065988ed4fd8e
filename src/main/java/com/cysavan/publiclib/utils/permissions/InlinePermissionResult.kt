package com.cysavan.publiclib.utils.permissions

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.cysavan.publiclib.utils.permissions.callbacks.FailCallback
import com.cysavan.publiclib.utils.permissions.callbacks.SuccessCallback

/**
 * Asks for permissions through a RequestPermissionFragment added to the activity, and answers
 * success when all are granted, failure otherwise. Already granted permissions answer at once.
 */
class InlinePermissionResult(host: Any) : RequestPermissionFragment.RequestPermissionsListener {

    /** The host is a FragmentActivity or a Fragment (whose activity is used). */
    private val activity: FragmentActivity? = if (host is Fragment) host.activity else host as? FragmentActivity

    private var success: SuccessCallback? = null
    private var fail: FailCallback? = null

    fun onSuccess(callback: SuccessCallback) = apply { success = callback }
    fun onFail(callback: FailCallback) = apply { fail = callback }

    fun requestPermissions(vararg permissions: String) {
        val act = activity ?: return run { fail?.onFailed() }
        if (permissions.all { ContextCompat.checkSelfPermission(PermissionHost.context(act), it) == PackageManager.PERMISSION_GRANTED }) {
            success?.onSuccess()
            return
        }
        val fragment = RequestPermissionFragment.newInstance(*permissions).setListener(this)
        PermissionHost.fragmentManager(act).beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss()
    }

    override fun onRequestPermissions(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            success?.onSuccess()
        } else {
            fail?.onFailed()
        }
    }

    companion object {
        private const val TAG = "InlinePermissionResult"
    }
}
