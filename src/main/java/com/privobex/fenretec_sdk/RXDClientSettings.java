/*
 * Holds process-wide static flags and the user type set by RXDClient.init. It also keeps the app
 * id in a private SharedPreferences file so it survives restarts.
 */
package com.privobex.fenretec_sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.privobex.ids.configuration.UserType;

public final class RXDClientSettings {
    private static final String KEY_APP_ID = "APP_ID";
    private static final String PREFERENCES_NAME = "rxd-sdk.pref";
    public static boolean _OneInterceptFlag = true;
    public static boolean _isInjectionType = false;
    public static boolean _isInEolFlag = false;
    /**
     * Null until RXDClient.init assigns it.
     */
    public static UserType _UserType;

    public static void setAppId(Context context, String appId) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // apply writes to disk in the background, but getAppId sees the new value at once.
        mSharedPreferences.edit().putString(KEY_APP_ID, appId).apply();
    }

    public static String getAppId(Context context) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // Returns an empty string when no id has been stored yet.
        return mSharedPreferences.getString(KEY_APP_ID, "");
    }

}
