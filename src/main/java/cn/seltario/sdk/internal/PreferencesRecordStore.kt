/*
 * Keeps string records in a private SharedPreferences file; set saves asynchronously through
 * apply, and a null value removes the key.
 */
package cn.seltario.sdk.internal

import android.content.Context
import android.content.SharedPreferences

internal class PreferencesRecordStore(context: Context) : RecordStore {
    private val preferences: SharedPreferences = context.applicationContext
        .getSharedPreferences("SeltaRioSDK.records", Context.MODE_PRIVATE)

    override fun get(key: String): String? = preferences.getString(key, null)

    override fun set(key: String, value: String?) {
        preferences.edit().putString(key, value).apply()
    }
}
