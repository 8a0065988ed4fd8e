package com.cysavan.publiclib.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/** Intent helpers. */
public class IntentUtils {
    /** True when some installed activity answers the intent. */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        if (context == null || intent == null) return false;
        return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }
}
