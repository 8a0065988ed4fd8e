package com.zendador.cloud.platform.strategy.core.kit.common.language.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

/** The language the user chose for the app (kept in preferences); none chosen means the system's. */
public class LanguageConfig {

    private static final String PREFS = "kit_language", KEY = "language";

    private final SharedPreferences preferences;

    private LanguageConfig(Context context) {
        this.preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static LanguageConfig newInstance(Context context) {
        return new LanguageConfig(context);
    }

    /** The chosen language tag (e.g. "zh", "en"), or the system's language. */
    public String getLanguageValue() {
        String value = preferences.getString(KEY, null);
        return (null == value) ? Locale.getDefault().getLanguage() : value;
    }

    public boolean hasLanguage() {
        return preferences.contains(KEY);
    }

    public void setLanguageValue(String value) {
        preferences.edit().putString(KEY, value).apply();
    }
}
