/*
 * Checks whether an Android app can use Bluetooth: adapter present, adapter enabled, and
 * OS-dependent runtime permissions granted. check reports the first failing condition and, when
 * given an Activity, also opens the matching system prompt. ensurePermissions asks for missing
 * permissions once, then polls on the caller's Handler until all are granted or the attempt limit
 * is reached, then calls onGranted or onDenied. getRequiredPermissions supplies the permission
 * list for both paths.
 */
package com.fenretec.tshop.utils

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object BluetoothHelper {

    private const val REQUEST_BT_ENABLE = 1001
    private const val REQUEST_BT_PERMISSIONS = 1002

    private const val PERMISSION_CHECK_INTERVAL_MS = 500L
    /**
     * With the 500 ms interval this caps polling at 60 × 500 ms = 30 seconds.
     */
    private const val PERMISSION_CHECK_MAX_ATTEMPTS = 60

    // Error codes
    const val ERR_UNSUPPORTED = -10
    const val ERR_DISABLED = -11
    const val ERR_PERMISSION = -12

    /**
     * check tests Unsupported, then Disabled, then PermissionMissing, so one result hides any
     * later failures.
     */
    sealed class CheckResult {
        object Ok : CheckResult()
        object Unsupported : CheckResult()
        object Disabled : CheckResult()
        data class PermissionMissing(val permissions: List<String>) : CheckResult()
    }

    /** Reports whether Bluetooth is supported, enabled, and all permissions are granted. */
    fun check(context: Context, activity: Activity? = null): CheckResult {
        val manager = context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
        // A missing service, a non-BluetoothManager result or a null adapter all give Unsupported.
        val adapter = manager?.adapter ?: return CheckResult.Unsupported

        if (!adapter.isEnabled) {
            // Try to open the system enable dialog
            if (activity != null) requestEnable(activity)
            return CheckResult.Disabled
        }

        // Permissions are checked only after the adapter is enabled, so a disabled adapter never
        // triggers a permission dialog here.
        val missing = getMissingPermissions(context)
        if (missing.isNotEmpty()) {
            if (activity != null) requestPermissions(activity, missing)
            return CheckResult.PermissionMissing(missing)
        }

        return CheckResult.Ok
    }

    /**
     * Ensure all permissions are granted.
     * If already granted → runs [onGranted] immediately.
     * If not → shows system dialog and runs [onGranted] once granted, or [onDenied] when polling gives up.
     */
    fun ensurePermissions(
        activity: Activity,
        handler: Handler,
        onGranted: () -> Unit,
        onDenied: () -> Unit
    ) {
        val required = getRequiredPermissions()
        // Only missing permissions go to the dialog, but the poller rechecks the full required
        // list.
        val missing = required.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            onGranted()
            return
        }
        // Fire the OS dialog
        ActivityCompat.requestPermissions(activity, missing.toTypedArray(), REQUEST_BT_PERMISSIONS)

        // Poll so the operation re-runs automatically the moment the user grants
        var attempts = 0
        // Each call gets its own captured attempts counter, and the Runnable reposts itself via
        // this until it stops.
        val poller = object : Runnable {
            override fun run() {
                attempts++
                val allGranted = required.all {
                    ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
                }
                when {
                    allGranted -> onGranted()
                    // The grant test runs before the limit test, so a grant seen on the 60th check
                    // still calls onGranted.
                    attempts >= PERMISSION_CHECK_MAX_ATTEMPTS -> onDenied()
                    else -> handler.postDelayed(this, PERMISSION_CHECK_INTERVAL_MS)
                }
            }
        }
        // The first check runs after one interval, not immediately after the dialog opens.
        handler.postDelayed(poller, PERMISSION_CHECK_INTERVAL_MS)
    }

    fun getMissingPermissions(context: Context): List<String> {
        return getRequiredPermissions().filter {
            ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
        }
    }

    fun requestEnable(activity: Activity) {
        activity.startActivityForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_BT_ENABLE)
    }

    fun requestPermissions(activity: Activity, permissions: List<String>) {
        ActivityCompat.requestPermissions(activity, permissions.toTypedArray(), REQUEST_BT_PERMISSIONS)
    }

    private fun getRequiredPermissions(): Array<String> {
        // On Android 12 (API 31) and above the scan and connect permissions are also required, and
        // on older versions only fine location is.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            arrayOf(
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        } else {
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }
}
