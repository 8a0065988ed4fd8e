package com.cysavan.permission.request

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.fragment.app.Fragment

/** A fragment without a view that asks the system for permissions and gets the answers back. */
class InvisibleFragment : Fragment() {
    private var task: BaseTask? = null
    private var specialResult: (() -> String?)? = null

    internal fun requestNow(permissions: List<String>, task: BaseTask) {
        this.task = task
        @Suppress("DEPRECATION")
        requestPermissions(permissions.toTypedArray(), REQUEST_NORMAL)
    }

    internal fun requestSpecialNow(action: String, task: BaseTask, result: () -> String?) {
        this.task = task
        specialResult = result
        val intent = Intent(action, Uri.parse("package:" + requireActivity().packageName))
        @Suppress("DEPRECATION")
        startActivityForResult(intent, REQUEST_SPECIAL)
    }

    @Deprecated("the platform's result form")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        val t = task ?: return
        if (requestCode != REQUEST_NORMAL) return
        permissions.forEachIndexed { i, p ->
            if (grantResults.getOrNull(i) == PackageManager.PERMISSION_GRANTED) t.pb.grantedPermissions.add(p)
        }
        val explain = permissions.filter { it !in t.pb.grantedPermissions && shouldShowRequestPermissionRationale(it) }
        if (explain.isEmpty() || !t.explainReason(explain, false)) t.finish()
    }

    @Deprecated("the platform's result form")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val t = task ?: return
        if (requestCode != REQUEST_SPECIAL) return
        specialResult?.invoke()?.let { t.pb.grantedPermissions.add(it) }
        t.finish()
    }

    companion object {
        const val TAG = "InvisibleFragment"
        private const val REQUEST_NORMAL = 1
        private const val REQUEST_SPECIAL = 2
    }
}
