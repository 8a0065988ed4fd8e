package com.cysavan.publiclib.utils;

import java.util.Collection;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    public static boolean isUrl(String s) {
        return s != null && (s.startsWith("http://") || s.startsWith("https://"));
    }

    /** The items joined by commas: ["a", "b"] gives "a,b". */
    public static String connectString(Collection<?> items) {
        StringBuilder sb = new StringBuilder();
        if (items != null) {
            for (Object item : items) {
                if (sb.length() > 0) sb.append(',');
                sb.append(item);
            }
        }
        return sb.toString();
    }

    /** Compares two decimal numbers given as strings: -1, 0 or 1; an empty or bad number counts as 0. */
    public static int compareTo(String a, String b) {
        return Long.compare(toLong(a), toLong(b));
    }

    private static long toLong(String s) {
        try {
            return Long.parseLong(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
