package com.zendador.cloud.platform.strategy.core.kit.tools;

/** Text helpers. */
public final class StringUtils {

    private StringUtils() {}

    public static boolean isEmpty(CharSequence text) {
        return null == text || text.length() == 0;
    }

    /** The text with its first letter in upper case. */
    public static String upperFirstLetter(String text) {
        if (isEmpty(text) || !Character.isLowerCase(text.charAt(0))) return text;
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }
}
