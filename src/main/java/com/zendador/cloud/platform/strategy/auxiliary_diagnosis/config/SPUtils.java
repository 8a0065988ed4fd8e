package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.config;

import android.content.Context;
import android.content.SharedPreferences;

/** The auxiliary diagnosis settings, kept in the app's shared preferences by the type of the value. */
public final class SPUtils {

    static final String FILE_NAME = "auxiliary_diagnosis";

    private SPUtils() {
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else editor.putString(key, value == null ? null : value.toString());
        editor.apply();
    }

    /** The value under the key, read as the default's type; the default when there is none. */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = sp(context);
        if (defaultValue instanceof Boolean) return sp.getBoolean(key, (Boolean) defaultValue);
        if (defaultValue instanceof Integer) return sp.getInt(key, (Integer) defaultValue);
        if (defaultValue instanceof Long) return sp.getLong(key, (Long) defaultValue);
        if (defaultValue instanceof Float) return sp.getFloat(key, (Float) defaultValue);
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}
