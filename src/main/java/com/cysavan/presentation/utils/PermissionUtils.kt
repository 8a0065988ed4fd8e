/*
 * Asks for the overlay (draw over other apps) permission on the activity's UI thread, using the
 * PermissionKit builder chain, and shows a reason dialog before the request is made.
 */
package com.cysavan.presentation.utils

import android.Manifest
import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.drasarex.hileiaps.R
import com.cysavan.permission.PermissionKit
import com.cysavan.permission.request.ExplainScope
import com.cysavan.publiclib.utils.LeiaBoxUtils

object PermissionUtils {

    private const val TAG = "PermissionUtils"

    fun checkFloatPermissions(activity: Activity) {
        activity.runOnUiThread{
            // Only a FragmentActivity is handled; for any other Activity the method returns
            // without asking for anything.
            if (activity is FragmentActivity) {
                PermissionKit.init(activity)
                    .permissions(Manifest.permission.SYSTEM_ALERT_WINDOW)
                    .explainReasonBeforeRequest()
                    .onExplainRequestReason { scope: ExplainScope, deniedList: List<String>, beforeRequest: Boolean ->
                        if (beforeRequest) {
                            // The dialog is shown only in the before-request pass. Its texts are
                            // string resources read through the LeiaBoxUtils context, not the
                            // activity.
                            val context = LeiaBoxUtils.getContext()
                            scope.showRequestReasonDialog(
                                deniedList,
                                context.getString(R.string.before_reason_permission),
                                context.getString(R.string.label_float_permission_dialog_confirm),
                                context.getString(R.string.label_float_permission_dialog_cancel)
                            )
                        }
                    }
                    .request(null)
            }
        }
    }

}
