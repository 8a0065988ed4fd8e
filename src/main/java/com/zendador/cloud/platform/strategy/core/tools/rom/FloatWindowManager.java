package com.zendador.cloud.platform.strategy.core.tools.rom;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/** The permission to draw the video call's floating window over other apps. */
public final class FloatWindowManager {

    private FloatWindowManager() {
    }

    public static boolean checkPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }

    /** Opens the system page that grants it. */
    public static void tryJumpFloatPermission(Context context) {
        context.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
