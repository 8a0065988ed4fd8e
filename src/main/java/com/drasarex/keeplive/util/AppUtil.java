package com.drasarex.keeplive.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public final class AppUtil {
    private AppUtil() {
    }

    /** The app's label as the launcher shows it, or its package name when it has none. */
    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info != null ? context.getPackageManager().getApplicationLabel(info) : null;
        return label != null && label.length() > 0 ? label.toString() : context.getPackageName();
    }
}
