/*
 * Keeps one named SharedPreferences file and stores every value as a string. saveTargetInfo turns
 * booleans, numbers and strings into text and hands any other object to the parser held by
 * PreferenceSettingsManager. obtainTargetInfo reverses this for a requested class. The constructor
 * reads the context from PreferenceSettingsManager, so init must run before any subclass is
 * created. One Editor is made per instance and is shared by every write and by clear.
 */
package com.zendador.sdk.knife.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class AbstractPreferencesFactory {
    private final SharedPreferences mPreferences;
    private final SharedPreferences.Editor mEdit;

    protected AbstractPreferencesFactory(String name) {
        // The file is opened only here, so a later change to the user info does not move an
        // existing instance to another file.
        mPreferences = PreferenceSettingsManager.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        mEdit = mPreferences.edit();
    }

    /**
     * A name that is not global gets the current user info appended, so "cards" with user "u1"
     * becomes "cards@u1". If setUserInfo was never called, the suffix is the text "null".
     */
    protected static final String getRealName(String name, boolean isGlobal) {
        return isGlobal ? name : String.format("%s@%s", name, PreferenceSettingsManager.getUserInfo());
    }

    protected final SharedPreferences preferences() {
        return mPreferences;
    }

    protected final SharedPreferences.Editor editor() {
        return mEdit;
    }

    protected <T> void applyTargetInfo(String cardColumnKey, T t) {
        saveTargetInfo(cardColumnKey, t).apply();
    }

    protected <T> boolean commitTargetInfo(String cardColumnKey, T t) {
        return saveTargetInfo(cardColumnKey, t).commit();
    }

    /**
     * A null or empty key writes nothing and returns the shared editor as it is. Types are matched
     * by exact class, and any type not listed here goes to the parser.
     */
    protected <T> SharedPreferences.Editor saveTargetInfo(String cardColumnKey, T t) {
        if (cardColumnKey != null && !cardColumnKey.isEmpty()) {
            String value = null;
            Class<?> sourceClass = t == null ? null : t.getClass();
            try {
                if (t == null) {
                    value = null;
                } else if (sourceClass == Boolean.class) {
                    value = Boolean.toString((Boolean) t);
                } else if (sourceClass == Double.class) {
                    value = Double.toString((Double) t);
                } else if (sourceClass == Float.class) {
                    value = Float.toString((Float) t);
                } else if (sourceClass == Long.class) {
                    value = Long.toString((Long) t);
                } else if (sourceClass == Integer.class) {
                    value = Integer.toString((Integer) t);
                } else if (sourceClass == Short.class) {
                    value = Short.toString((Short) t);
                } else if (sourceClass == String.class) {
                    value = (String) t;
                } else {
                    // If serialization throws, the stack trace is printed and value stays null.
                    value = PreferenceSettingsManager.getPreferenceParser().serialize(t);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // On Android, putString with a null value acts as remove, so a null t or a failed
            // serialization deletes the key.
            return editor().putString(cardColumnKey, value);
        } else {
            return editor();
        }
    }

    /**
     * Same as the three-argument form with a null default.
     */
    protected <T> T obtainTargetInfo(String cardColumnKey, Class<T> targetClassZ) {
        return obtainTargetInfo(cardColumnKey, null, targetClassZ);
    }

    /**
     * Each failure path has its own outcome. If reading the key as a string fails, a new instance
     * is made from the class. If converting to a wrapper type fails, defValue is returned. If the
     * parser fails, a new instance is made. If newInstance itself fails, null is returned. A
     * missing key reads as null, so Boolean gives false, String gives null rather than defValue,
     * and Integer throws and falls back to defValue.
     */
    protected <T> T obtainTargetInfo(String cardColumnKey, T defValue, Class<T> targetClassZ) {
        try {
            String value;
            try {
                value = preferences().getString(cardColumnKey, null);
            } catch (Exception e) {
                return targetClassZ.newInstance();
            }
            try {
                if (targetClassZ == Boolean.class) {
                    return (T) Boolean.valueOf(value);
                } else if (targetClassZ == Double.class) {
                    return (T) Double.valueOf(value);
                } else if (targetClassZ == Float.class) {
                    return (T) Float.valueOf(value);
                } else if (targetClassZ == Long.class) {
                    return (T) Long.valueOf(value);
                } else if (targetClassZ == Integer.class) {
                    return (T) Integer.valueOf(value);
                } else if (targetClassZ == Short.class) {
                    return (T) Short.valueOf(value);
                } else if (targetClassZ == String.class) {
                    return (T) value;
                }
            } catch (Exception e) {
                return defValue;
            }
            try {
                return PreferenceSettingsManager.getPreferenceParser().deserialize(targetClassZ, value);
            } catch (Exception e) {
                return targetClassZ.newInstance();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Removes every key in this file and writes synchronously with commit.
     */
    public final void clear() {
        mEdit.clear().commit();
    }
}
