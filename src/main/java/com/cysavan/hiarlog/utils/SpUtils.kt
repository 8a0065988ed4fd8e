package com.cysavan.hiarlog.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * Key-value store of the event log, on one SharedPreferences file named at init.
 */
class SpUtils private constructor(private val sp: SharedPreferences?) {

    companion object {
        @Volatile
        private var sInstance: SpUtils = SpUtils(null)

        @JvmStatic
        fun init(context: Context?, name: String) {
            sInstance = SpUtils(context?.getSharedPreferences(name, Context.MODE_PRIVATE))
        }

        @JvmStatic
        fun getInstance(): SpUtils = sInstance
    }

    /** The stored value of the default's type, or the default when absent (or before init). */
    fun get(key: String, default: Any): Any {
        val p = sp ?: return default
        if (!p.contains(key)) return default
        return when (default) {
            is String -> p.getString(key, default) ?: default
            is Int -> p.getInt(key, default)
            is Long -> p.getLong(key, default)
            is Boolean -> p.getBoolean(key, default)
            is Float -> p.getFloat(key, default)
            else -> p.getString(key, default.toString()) ?: default
        }
    }

    fun put(key: String, value: Any) {
        val e = sp?.edit() ?: return
        when (value) {
            is String -> e.putString(key, value)
            is Int -> e.putInt(key, value)
            is Long -> e.putLong(key, value)
            is Boolean -> e.putBoolean(key, value)
            is Float -> e.putFloat(key, value)
            else -> e.putString(key, value.toString())
        }
        e.apply()
    }
}
