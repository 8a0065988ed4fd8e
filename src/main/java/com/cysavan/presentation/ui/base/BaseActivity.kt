package com.cysavan.presentation.ui.base

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import com.cysavan.hileiaps.ui.base.BasePSActivity
import com.cysavan.publiclib.base.AppManager
import kotlinx.coroutines.cancel

/**
 * The base of the SDK's screens: sets the layout, asks for the permissions the screen lists
 * (requestPermissionList), then runs initView, initData, initListener and requestData in that order.
 * A screen whose permissions are refused gets showDeniedForPermission.
 */
abstract class BaseActivity : BasePSActivity(), IActivity {
    open var TAG: String = javaClass.simpleName

    /** The permissions the screen needs, filled by requestPermissionList. */
    val requestList = ArrayList<String>()
    private var resumed = false

    @LayoutRes
    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppManager.getAppManager().addActivity(this)
        setContentView(getLayoutId())
        requestPermissionList()
        if (!hasPermission()) requestPermissions(requestList.toTypedArray(), REQUEST_PERMISSIONS)
        initView()
        initData()
        initListener()
        requestData()
    }

    /** Adds the screen's permissions to requestList. */
    open fun requestPermissionList() {}

    /** True when every permission of requestList is granted. */
    fun hasPermission(): Boolean = requestList.all {
        ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED
    }

    /** Called when a permission of requestList was refused. */
    open fun showDeniedForPermission() {}

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_PERMISSIONS && grantResults.any { it != PackageManager.PERMISSION_GRANTED }) {
            showDeniedForPermission()
        }
    }

    override fun initView() {}
    override fun initData() {}
    override fun initListener() {}
    override fun requestData() {}
    override fun refreshView() {}

    fun isResume(): Boolean = resumed

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    override fun onPause() {
        resumed = false
        super.onPause()
    }

    override fun onDestroy() {
        cancel()
        AppManager.getAppManager().removeActivity(this)
        super.onDestroy()
    }

    companion object {
        private const val REQUEST_PERMISSIONS = 0x1001
    }
}
