package com.cysavan.permission.request

import android.app.AlertDialog

/** Lets an explain-reason callback show why permissions are needed before asking again. */
class ExplainScope internal constructor(private val pb: PermissionBuilder, private val task: BaseTask) {
    /** A dialog with the reason: the positive button asks again, the negative one gives up. */
    fun showRequestReasonDialog(permissions: List<String>, message: String, positiveText: String, negativeText: String? = null) {
        val builder = AlertDialog.Builder(pb.activity)
            .setMessage(message)
            .setCancelable(negativeText == null)
            .setOnCancelListener { task.finish() }
            .setPositiveButton(positiveText) { _, _ -> task.requestAgain(permissions.toMutableList()) }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText) { _, _ -> task.finish() }
        }
        builder.show()
    }
}
