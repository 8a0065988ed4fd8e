package com.zendador.cloud.platform.strategy.core.bridge;

import android.content.SharedPreferences;

import com.zendador.sdk.knife.preferences.AbstractPreferencesFactory;

/**
 * The app-wide preference store: enums and objects kept under their class name, or under a key of
 * PreferenceConfigsKey. PreferenceSettingsManager.init must have run.
 */
public final class PreferenceSettings extends AbstractPreferencesFactory {
    private static volatile PreferenceSettings sInstance;

    private PreferenceSettings() {
        super(getRealName("preference-settings", true));
    }

    public static PreferenceSettings getInstance() {
        if (sInstance == null) {
            synchronized (PreferenceSettings.class) {
                if (sInstance == null) {
                    sInstance = new PreferenceSettings();
                }
            }
        }
        return sInstance;
    }

    public <E extends Enum<E>> void saveEnumInfo(E value) {
        applyTargetInfo(value.getDeclaringClass().getName(), value.name());
    }

    /** null when none was saved. */
    public <E extends Enum<E>> E obtainEnumInfo(Class<E> enumClass) {
        String name = preferences().getString(enumClass.getName(), null);
        if (name == null) {
            return null;
        }
        try {
            return Enum.valueOf(enumClass, name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public <T> void saveTargetInfo(T value) {
        applyTargetInfo(value.getClass().getName(), value);
    }

    public <T> T obtainTargetInfo(Class<T> targetClass) {
        return obtainTargetInfo(targetClass.getName(), targetClass);
    }

    /** Saves (applies) the value under the key; null removes the key. */
    @Override
    public <T> SharedPreferences.Editor saveTargetInfo(String key, T value) {
        SharedPreferences.Editor editor = value == null ? editor().remove(key) : super.saveTargetInfo(key, value);
        editor.apply();
        return editor;
    }

    @Override
    public <T> T obtainTargetInfo(String key, Class<T> targetClass) {
        if (!preferences().contains(key)) {
            return null;
        }
        return super.obtainTargetInfo(key, targetClass);
    }

    public void removeTargetInfo(String key) {
        editor().remove(key).apply();
    }
}
