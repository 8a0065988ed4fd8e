package com.cysavan.permission.request

/**
 * One step of a permission request: request() asks for its permissions, requestAgain() after the
 * user agreed to an explanation, finish() hands on to the next step (or ends the request).
 */
abstract class BaseTask(@JvmField val pb: PermissionBuilder) {
    internal var next: BaseTask? = null
    private val scope by lazy { ExplainScope(pb, this) }

    abstract fun request()

    abstract fun requestAgain(permissions: MutableList<String>)

    fun getExplainScope(): ExplainScope = scope

    /** Hands the permissions to the caller's explain-reason callback; false when none is set. */
    internal fun explainReason(permissions: List<String>, beforeRequest: Boolean): Boolean {
        pb.explainReasonCallbackWithBeforeParam?.onExplainReason(scope, permissions, beforeRequest)
            ?: pb.explainReasonCallback?.onExplainReason(scope, permissions) ?: return false
        return true
    }

    fun finish() {
        next?.request() ?: pb.endRequest()
    }
}

/** The runtime permissions of the request, asked for through the system dialog. */
internal class RequestNormalPermission(pb: PermissionBuilder) : BaseTask(pb) {
    override fun request() {
        val wanted = pb.normalPermissions.filter { !pb.isGranted(it) }
        pb.grantedPermissions.addAll(pb.normalPermissions.filter { pb.isGranted(it) })
        if (wanted.isEmpty()) finish()
        else if (!pb.explainReasonBeforeRequest || !explainReason(wanted, true)) pb.requestNormalPermissionsNow(wanted, this)
    }

    override fun requestAgain(permissions: MutableList<String>) {
        pb.requestNormalPermissionsNow(permissions, this)
    }
}
