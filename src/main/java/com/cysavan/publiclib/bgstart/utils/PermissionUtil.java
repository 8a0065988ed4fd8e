package com.cysavan.publiclib.bgstart.utils;

import android.content.Context;
import android.provider.Settings;

public final class PermissionUtil {
    private PermissionUtil() {
    }

    /** Whether the app may draw over other apps (and so start screens from the background). */
    public static boolean hasPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }

    public static boolean hasPermissionOnActivityResult(Context context) {
        return hasPermission(context);
    }
}
