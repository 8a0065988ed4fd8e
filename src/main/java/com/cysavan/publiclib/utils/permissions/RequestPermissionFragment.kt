/*
 * Headless fragment that requests a set of runtime permissions when it resumes, forwards the
 * result to a listener and then removes itself. The permissions come from the arguments built by
 * newInstance or from setPermissions. setListener must be called before the result arrives,
 * because a null listener means the result is dropped.
 */
package com.cysavan.publiclib.utils.permissions

import android.os.Bundle
import androidx.fragment.app.Fragment

class RequestPermissionFragment: Fragment() {

    interface RequestPermissionsListener {
        fun onRequestPermissions(requestCode: Int, permissions: Array<out String>, grantResults: IntArray)
    }

    //需要申请的权限
    private var permissions: Array<out String>? = null
    private var listener: RequestPermissionsListener? = null

    init {
        // Retained across configuration changes, so the permissions and listener fields stay on
        // the same instance while the request is pending.
        retainInstance = true
    }

    companion object {

        const val INTENT_TO_START = "INTENT_TO_START"

        private const val REQUEST_CODE = 24

        fun newInstance(vararg permissions: String): RequestPermissionFragment {
            val bundle = Bundle()
            bundle.putStringArray(INTENT_TO_START, permissions)
            val fragment = RequestPermissionFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if(bundle != null) {
            // Arguments overwrite anything passed to setPermissions before onCreate runs.
            permissions = bundle.getStringArray(INTENT_TO_START) as Array<String>
        }
    }

    fun setPermissions(vararg permissions: String) {
        this.permissions = permissions
    }

    override fun onResume() {
        super.onResume()
        if(permissions != null) {
            requestPermissions(permissions!!, REQUEST_CODE)
        } else {
            removeFragment()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results for other request codes are ignored and leave the fragment attached.
        if(requestCode != REQUEST_CODE) {
            return
        }
        listener?.onRequestPermissions(requestCode, permissions, grantResults)
        removeFragment()
    }

    fun setListener(listener: RequestPermissionsListener): RequestPermissionFragment {
        this.listener = listener
        return this
    }

    private fun removeFragment() {
        // commitAllowingStateLoss lets the removal go through even after the host has saved its
        // state; with no fragment manager, nothing is removed.
        fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
    }
}
