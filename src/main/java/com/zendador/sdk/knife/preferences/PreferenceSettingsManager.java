/*
 * Holds static state shared by the preference classes. init sets the context and the parser
 * together, and setUserInfo sets the user info, which scopes names that are not global. Each
 * getter returns null until its value is set.
 */
package com.zendador.sdk.knife.preferences;

import android.content.Context;

import com.zendador.sdk.knife.annotation.preferences.PreferenceParser;

public class PreferenceSettingsManager {
    private static Context sContext;
    private static String sUserInfo;
    private static PreferenceParser sPreferenceParser;

    public static void init(Context context, PreferenceParser preferenceParser) {
        PreferenceSettingsManager.sContext = context;
        PreferenceSettingsManager.sPreferenceParser = preferenceParser;
    }

    public static Context getContext() {
        return sContext;
    }

    public static PreferenceParser getPreferenceParser() {
        return sPreferenceParser;
    }

    public static String getUserInfo() {
        return sUserInfo;
    }

    public static void setUserInfo(String userInfo) {
        PreferenceSettingsManager.sUserInfo = userInfo;
    }
}
