/*
 * Checks whether a permission is granted to the running process by passing its own pid and uid to
 * Context.checkPermission; a null context fails at once with a message.
 */
package com.cysavan.hileiaps.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import androidx.annotation.NonNull;

import io.sentry.util.Objects;

public final class Permissions {
    private Permissions(){
    }

    public static boolean hasPermission(@NonNull Context context, @NonNull String permission) {
        Objects.requireNonNull(context, "The application context is required.");

        int result = context.checkPermission(permission, Process.myPid(), Process.myUid());
        return result == PackageManager.PERMISSION_GRANTED;
    }
}
