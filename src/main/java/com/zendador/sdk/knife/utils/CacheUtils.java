/*
 * Saves loader cache data in a private preferences file. It keeps one set of loader names per
 * annotation and the last recorded app version code and name. Each call opens the file through the
 * given context. Writes use apply, so the disk write happens asynchronously while later reads in
 * the process see the new value.
 */
package com.zendador.sdk.knife.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.annotation.Annotation;
import java.util.Set;

public class CacheUtils {

    private static final String NAME = "support_loader_cache";
    static final String KEY_LAST_VERSION_CODE = "lastVersionCode";
    static final String KEY_LAST_VERSION_NAME = "lastVersionName";
    /**
     * The %1$s is filled with the annotation's simple name, so Controller gives
     * supportLoaderSetOfController. Two annotations with the same simple name in different
     * packages therefore share one key.
     */
    static final String KEY_SUPPORT_LOADER_SET = "supportLoaderSetOf%1$s";

    static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Get the saved supportLoaderSet for the annotation class.
     */
    public static Set<String> getSupportLoaderSet(Context context, Class<? extends Annotation> supportLoaderClass) {
        String key = String.format(KEY_SUPPORT_LOADER_SET, supportLoaderClass.getSimpleName());
        // Returns null if nothing has been saved for this annotation. Android requires that the
        // returned set not be modified.
        return getPreferences(context).getStringSet(key, null);
    }

    /**
     * Save supportLoaderSet to disk
     */
    public static void updateSupportLoaderSet(Context context, Class<? extends Annotation> supportLoaderClass, Set<String> supportLoaderSet) {
        String key = String.format(KEY_SUPPORT_LOADER_SET, supportLoaderClass.getSimpleName());
        getPreferences(context).edit().putStringSet(key, supportLoaderSet).apply();
    }

    /**
     * Get the saved LastVersionCode of the application.
     */
    public static int getLastVersionCode(Context context) {
        // A result of -1 means no version code has been stored yet.
        return getPreferences(context).getInt(KEY_LAST_VERSION_CODE, -1);
    }

    /**
     * Update the LastVersionCode of the application.
     */
    public static void updateLastVersionCode(Context context, int versionCode) {
        getPreferences(context).edit().putInt(KEY_LAST_VERSION_CODE, versionCode).apply();
    }

    /**
     * Get the saved LastVersionName of the application.
     */
    public static String getLastVersionName(Context context) {
        // Returns null if no version name has been stored yet.
        return getPreferences(context).getString(KEY_LAST_VERSION_NAME, null);
    }

    /**
     * Update the LastVersionName of the application.
     */
    public static void updateLastVersionName(Context context, String versionName) {
        getPreferences(context).edit().putString(KEY_LAST_VERSION_NAME, versionName).apply();
    }
}
