/*
 * Represents one logged event as a row of the event table and fills in device, system, app and
 * user details when it is constructed. The init block takes the context from HiARLog, the stored
 * user id and name from SpUtils, and device details from Build. It then stamps the creation time
 * and a random UUID primary key. Because the log map is marked @Ignore, it is never stored as a
 * column, though toString prints it.
 */
package com.cysavan.hiarlog.db.entity

import android.os.Build
import android.provider.Settings
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.cysavan.hiarlog.HiARLog
import com.cysavan.hiarlog.constants.KvConstant
import com.cysavan.hiarlog.utils.AppUtil
import com.cysavan.hiarlog.utils.SpUtils
import java.util.UUID

@Entity(tableName = "event")
class EventEntity {
    @PrimaryKey
    var uuid: String = ""

    var device_brand: String = ""
    var device_manufacturer: String = ""
    var device_product_model: String = ""
    var device_serial: String? = null
    var system_api_version: String = ""
    var system_version: String = ""

    /**
     * The init block leaves both install timestamps unset, so they stay 0 unless assigned.
     */
    var app_first_install_tmiestamp: Long = 0L
    var app_last_install_timestamp: Long = 0L
    var app_pack_name: String? = ""
    var app_version: String? = ""
    var app_version_code: Int = 0

    var user_id: String = ""
    var user_name: String = ""

    @ColumnInfo(name = "created_at")
    var created_at: Long = System.currentTimeMillis()

    var str_value: String? = null

    @Ignore
    var log: Map<String, Any>? = null

    init {
        // When getContext() returns null, the package name is stored as null.
        app_pack_name = HiARLog.getInstance().getContext()?.packageName
        app_version = AppUtil.getVersionName(HiARLog.getInstance().getContext())
        app_version_code = AppUtil.getVersionCode(HiARLog.getInstance().getContext())

        device_brand = Build.BRAND
        device_manufacturer = Build.MANUFACTURER
        device_product_model = Build.MODEL
        device_serial = Settings.Secure.getString(
            HiARLog.getInstance().getContext()?.contentResolver,
            Settings.Secure.ANDROID_ID
        )

        system_api_version = Build.VERSION.SDK_INT.toString()
        system_version = Build.VERSION.RELEASE

        user_id = SpUtils.getInstance().get(KvConstant.KEY_USER_ID, "") as String
        user_name = SpUtils.getInstance().get(KvConstant.KEY_USER_NAME, "") as String

        // Stamping created_at again here gives a time taken after all the other fields have been
        // filled.
        created_at = System.currentTimeMillis()
        // Each new instance gets a fresh key, so a REPLACE insert conflicts only when the same
        // object is inserted again.
        uuid = UUID.randomUUID().toString()
    }


    override fun toString(): String {
        return "EventEntity(" +
                "app_first_install_tmiestamp=$app_first_install_tmiestamp, app_last_install_timestamp=$app_last_install_timestamp, " +
                "app_pack_name=$app_pack_name, app_version=$app_version, app_version_code=$app_version_code, " +
                "device_brand='$device_brand', device_manufacturer='$device_manufacturer', device_product_model='${device_product_model}', device_serial=$device_serial, " +
                "log=${log}, " +
                "system_api_version='$system_api_version', system_version='$system_version', user_id='${user_id}', " +
                "user_name='${user_name}', create_time=$created_at, uuid='$uuid'" +
                ")"
    }

}
