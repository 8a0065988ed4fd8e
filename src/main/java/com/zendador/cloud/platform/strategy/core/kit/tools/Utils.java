package com.zendador.cloud.platform.strategy.core.kit.tools;

/** Small checks the pages share. */
public final class Utils {

    private Utils() {
    }

    /** null or empty. */
    public static boolean isTextEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
