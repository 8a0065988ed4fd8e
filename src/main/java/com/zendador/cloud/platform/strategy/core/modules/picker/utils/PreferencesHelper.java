package com.zendador.cloud.platform.strategy.core.modules.picker.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.Set;

/**
 * Wraps one private preferences file; subclasses supply the file name and typed keys.
 */
abstract class PreferencesHelper {

    private SharedPreferences mSharedPreferences;

    /**
     * Opens the named private preferences file.
     *
     * @param context Context in which to store the preferences.
     * @param name The name of the preferences file.
     */
    protected PreferencesHelper(Context context, String name) {
        mSharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Store a <code>boolean</code> value in preferences.
     *
     * @param key The identifier for the value to store.
     * @param value The <code>boolean</code> value.
     */
    protected void putBoolean(String key, boolean value) {
        // Every put opens its own editor and commits synchronously, so each call blocks until
        // written. Batched writes need one editor.
        final SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Store a <code>float</code> value in preferences.
     *
     * @param key The identifier for the value to store.
     * @param value The <code>float</code> value.
     */
    protected void putFloat(String key, float value) {
        final SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    /**
     * Store a <code>int</code> value in preferences.
     *
     * @param key The identifier for the value to store.
     * @param value The <code>int</code> value.
     */
    protected void putInt(String key, int value) {
        final SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Store a <code>long</code> value in preferences.
     *
     * @param key The identifier for the value to store.
     * @param value The <code>long</code> value.
     */
    protected void putLong(String key, long value) {
        final SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * Store a <code>String</code> value in preferences.
     *
     * @param key The identifier for the value to store.
     * @param value The <code>String</code> value.
     */
    protected void putString(String key, String value) {
        final SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Store a <code>Set&lt;String&gt;</code> value in preferences.
     *
     * @param key The identifier for the value to store.
     * @param value The <code>Set&lt;String&gt;</code> value.
     */
    protected void putStringSet(String key, Set<String> value) {
        final SharedPreferences.Editor editor = mSharedPreferences.edit();
        // Below API 11 the set is silently dropped, but commit still runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            editor.putStringSet(key, value);
        editor.commit();
    }

    /**
     * Retrieve a <code>boolean</code> value from preferences.
     *
     * @param key The identifier for the value to retrieve.
     * @return The <code>boolean</code> value.
     */
    protected boolean getBoolean(String key) {
        // Missing keys read as false, -1 for numbers, or null for strings and sets. A stored -1
        // cannot be told apart from an absent value.
        return mSharedPreferences.getBoolean(key, false);
    }

    /**
     * Retrieve a <code>float</code> value from preferences.
     *
     * @param key The identifier for the value to retrieve.
     * @return The <code>float</code> value.
     */
    protected float getFloat(String key) {
        return mSharedPreferences.getFloat(key, -1);
    }

    /**
     * Retrieve a <code>int</code> value from preferences.
     *
     * @param key The identifier for the value to retrieve.
     * @return The <code>int</code> value.
     */
    protected int getInt(String key) {
        return mSharedPreferences.getInt(key, -1);
    }

    /**
     * Retrieve a <code>long</code> value from preferences.
     *
     * @param key The identifier for the value to retrieve.
     * @return The <code>long</code> value.
     */
    protected long getLong(String key) {
        return mSharedPreferences.getLong(key, -1);
    }

    /**
     * Retrieve a <code>String</code> value from preferences.
     *
     * @param key The identifier for the value to retrieve.
     * @return The <code>String</code> value.
     */
    protected String getString(String key) {
        return mSharedPreferences.getString(key, null);
    }

    /**
     * Retrieve a <code>Set&lt;String&gt;</code> value from preferences.
     *
     * @param key The identifier for the value to retrieve.
     * @return The <code>Set&lt;String&gt;</code> value.
     */
    protected Set<String> getStringSet(String key) {
        // The returned set belongs to SharedPreferences and must not be modified; copy it before
        // changing and storing again.
        return mSharedPreferences.getStringSet(key, null);
    }
}
