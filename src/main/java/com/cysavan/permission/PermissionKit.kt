package com.cysavan.permission

import androidx.fragment.app.FragmentActivity
import com.cysavan.permission.request.PermissionBuilder

/** Entry of the permission requests: PermissionKit.init(activity).permissions(...)...request(callback). */
object PermissionKit {
    @JvmStatic
    fun init(activity: FragmentActivity) = PermissionMediator(activity)

    class PermissionMediator internal constructor(private val activity: FragmentActivity) {
        fun permissions(vararg permissions: String) = PermissionBuilder(activity, permissions.toList())
    }
}
