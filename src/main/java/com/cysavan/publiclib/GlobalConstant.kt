/*
 * Holds app-wide constants: storage paths under the app's external files directory, IM connection
 * state codes 100 to 108, status codes and device-model flags, all set once when the companion
 * object is first loaded.
 */
package com.cysavan.publiclib

import android.os.Build
import com.cysavan.publiclib.utils.LeiaBoxUtils

class GlobalConstant {
    companion object {
        /**
         * Resolved on first access to the companion, so getContext() must already work; the !!
         * throws if getExternalFilesDir returns null.
         */
        val ROOT_FILE_PATH: String =
            LeiaBoxUtils.getContext().getExternalFilesDir(null)!!.absolutePath
        val FILE_PATH = "$ROOT_FILE_PATH/Download/"

        const val TEMP_DIRECTORY = "temp"

        const val PICTURES_DIRECTORY = "MiriRen"

        const val IM_UNCONNECT_STATE = 100 //IM未连接状态
        const val IM_CONNECTING_STATE = 101 //IM正在连接状态
        const val IM_WAIT_FOR_CONFIRM = 102 //IM等待确认
        const val IM_CONNECTED_STATE = 103 //IM已连接状态
        const val IM_CONNECT_FAILED_STATE = 104 // IM连接失败
        const val IM_CONNECT_LOST_STATE = 105 // IM连接断开
        const val IM_HAS_KICKOUT_STATE = 106 // 当前终端被踢下线
        const val IM_TOKEN_EXPIRED_STATE = 107 // token过期
        const val IM_LOGOUT_STATE = 108 // 退出登录

        /**
         * 请求安装应用的请求码
         */
        const val INSTALL_PACKAGES_REQUEST_CODE = 10086

        const val STATUS_RECYCLE = -1
        const val STATUS_FAIL = 0
        const val STATUS_NORMAL = 1

        /**
         * Same value as STATUS_NORMAL, so the two cannot be told apart by value.
         */
        const val STATUS_SUCCESS = 1

        private val G200_MODELS = mutableListOf<String>()
        var IS_G200 = false
        private var IS_G100 = Build.BRAND == "HiAR"
        init {
            /**
             * 判断手机型号
             */
            G200_MODELS.add("MSM8996 for arm64")
            G200_MODELS.add("G200")
            // Exact match on Build.MODEL, so "G200 Pro" would leave IS_G200 false; the flag stays
            // writable afterwards.
            IS_G200 = G200_MODELS.contains(Build.MODEL)

        }
    }
}
