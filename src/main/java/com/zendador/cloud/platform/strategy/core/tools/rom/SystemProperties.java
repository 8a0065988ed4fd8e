/*
 * Reads Android system properties by reflection on android.os.SystemProperties, whose static
 * get(String) is resolved once when the class loads. Neither public get throws. The one-argument
 * form yields a trimmed string or empty text, and the two-argument form yields the caller's
 * default for blank, missing or unreadable values.
 */
package com.zendador.cloud.platform.strategy.core.tools.rom;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * desc : 反射获取系统属性
 */
public class SystemProperties {

    /**
     * Null when the class or method cannot be found; both public get methods check this and return
     * their fallback.
     */
    private static final Method getStringProperty = getMethod(getClass("android.os.SystemProperties"));


    /**
     * Class.forName is tried first, then the system class loader; null is returned when both fail.
     */
    private static Class<?> getClass(String className) {
        try {
            Class<?> clazz = Class.forName(className);
            if (clazz == null) {
                throw new ClassNotFoundException();
            }
            return clazz;
        } catch (ClassNotFoundException e) {
            try {
                return ClassLoader.getSystemClassLoader().loadClass(className);
            } catch (ClassNotFoundException ex) {
                return null;
            }
        }
    }

    private static Method getMethod(Class<?> clazz) {
        if (clazz != null) {
            try {
                return clazz.getMethod("get", new Class[]{String.class});
            } catch (Exception e) {
                return null;
            }
        }

        return null;
    }


    /**
     * 获取系统属性 默认为 空字符串
     */
    public static String get(String key) {
        if (getStringProperty != null) {
            try {
                // The receiver is null because the target method is static.
                Object value = getStringProperty.invoke(null, key);
                return value == null ? "" : trimToEmpty(value.toString());
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    /**
     * 获取系统属性
     */
    public static String get(String key, String def) {
        if (getStringProperty != null) {
            try {
                // Example: a value of " abc " gives "abc", while "   " trims to null and yields
                // def. A result that is not a String fails the cast, and the catch also yields
                // def.
                return defaultString(trimToNull((String) getStringProperty.invoke(null, key)), def);
            } catch (Exception e) {
                return def;
            }
        }
        return def;
    }

    private static String trimToNull(String str) {
        String trimmed = trim(str);
        if (TextUtils.isEmpty(trimmed)) {
            trimmed = null;
        }

        return trimmed;
    }

    private static String trimToEmpty(String str) {
        return str == null ? "" : str.trim();
    }

    private static String trim(String str) {
        return str == null ? null : str.trim();
    }

    private static String defaultString(String str, String defaultStr) {
        return str == null ? defaultStr : str;
    }
}
