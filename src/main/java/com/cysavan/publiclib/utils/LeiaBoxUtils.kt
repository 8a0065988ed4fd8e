package com.cysavan.publiclib.utils

import android.annotation.SuppressLint
import android.content.Context
import com.miriren.common.enginer.LeiaBoxEngine
import com.miriren.common.manager.AccountManager
import com.miriren.common.manager.CallManager
import com.miriren.common.manager.IMManager
import com.miriren.common.manager.SettingManager

/** The application context and short ways to the call engine and its managers. */
@SuppressLint("StaticFieldLeak")
object LeiaBoxUtils {
    private var sContext: Context? = null

    @JvmStatic
    fun init(context: Context) {
        sContext = context.applicationContext ?: context
    }

    @JvmStatic
    fun getContext(): Context = sContext ?: throw IllegalStateException("LeiaBoxUtils.init has not been called")

    val context: Context
        @JvmName("context") get() = getContext()

    @JvmStatic
    fun getITCEngine(): LeiaBoxEngine = LeiaBoxEngine.getInstance()

    @JvmStatic
    fun getAccountManager(): AccountManager = LeiaBoxEngine.getInstance().accountManager()

    @JvmStatic
    fun getCallManager(): CallManager = LeiaBoxEngine.getInstance().callManager()

    val callManager: CallManager
        @JvmName("callManager") get() = getCallManager()

    @JvmStatic
    fun getIMManager(): IMManager = LeiaBoxEngine.getInstance().imManager()

    @JvmStatic
    fun getSettingManager(): SettingManager = LeiaBoxEngine.getInstance().settingManager()
}
