package com.zendador.cloud.platform.strategy.core.kit.tools;

import android.content.Context;

/** Small helpers of the kit. */
public final class Utils {

    private Utils() {}

    /** True for null, "" and text of blanks only. */
    public static boolean isTextEmpty(CharSequence text) {
        return null == text || text.toString().trim().isEmpty();
    }

    /** The application's package name. */
    public static String getPackNmae(Context context) {
        return context.getPackageName();
    }
}
