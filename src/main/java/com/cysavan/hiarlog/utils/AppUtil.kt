package com.cysavan.hiarlog.utils

import android.content.Context
import android.util.Log
import com.cysavan.hiarlog.HiARLog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object AppUtil {
    private const val TAG = "HiARLog"
    private val gson = Gson()

    @JvmStatic
    fun printLog(msg: String) {
        if (HiARLog.instance.isDebug()) Log.d(TAG, msg)
    }

    @JvmStatic
    fun mapToJsonString(map: Map<String, Any>): String = gson.toJson(map)

    @JvmStatic
    fun getMapForJson(json: String?): Map<String, Any>? {
        if (json.isNullOrEmpty()) return null
        return try {
            gson.fromJson<Map<String, Any>>(json, object : TypeToken<Map<String, Any>>() {}.type)
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun getVersionName(context: Context?): String? = try {
        context?.let { it.packageManager.getPackageInfo(it.packageName, 0).versionName }
    } catch (e: Exception) {
        null
    }

    @JvmStatic
    fun getVersionCode(context: Context?): Int = try {
        context?.let { it.packageManager.getPackageInfo(it.packageName, 0).versionCode } ?: 0
    } catch (e: Exception) {
        0
    }
}
