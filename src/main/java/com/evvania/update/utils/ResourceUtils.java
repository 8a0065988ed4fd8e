package com.evvania.update.utils;

import android.content.Context;

/**
 * Looks resources up by name (the update texts the app gives).
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
