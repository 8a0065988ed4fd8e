/*
 * Opens another app's settings screen from a list of (package, activity) pairs, trying them in
 * order and reporting whether any launch succeeded. startActivity is the core step: it builds an
 * explicit intent, or uses the package's launcher intent when no activity name is given, and turns
 * any thrown exception into false. openSettings tries only the explicit pairs, while
 * openQuickSettings also launches each distinct package directly. isAvailable only checks that
 * some listed package is installed.
 */
package com.drasarex.keeplive.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Pair;

import java.util.HashSet;
import java.util.List;

public final class PermissionInternalUtils {

    /**
     * Only each pair's first element, the package name, is checked; an empty list returns false.
     */
    public static boolean isAvailable(Context context, List<Pair<String, String>> permissions) {
        for (Pair<String, String> pair : permissions) {
            if (hasPackageInfo(pair.first, context)) {
                return true;
            }
        }
        return false;
    }

    /**
     * getPackageInfo throws when the package is not installed, which leaves packageInfo null and
     * the result false.
     */
    public static boolean hasPackageInfo(String packageName, Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    public static boolean launchIntent(String packageName, Context context) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent == null) return false;
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK,
            // otherwise startActivity throws.
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            return false;
        }
        return true;
    }


    public static boolean startActivity(Context context, String packageName, String activityName) {
        if (TextUtils.isEmpty(activityName)) return launchIntent(packageName, context);
        Intent intent;
        try {
            // A leading '.' means the class name is relative to the package
            if (activityName.charAt(0) == '.') {
                // For example, package a.b with activity .C becomes a.b.C.
                activityName = packageName + activityName;
            }
            intent = new Intent();
            intent.setClassName(packageName, activityName);
            if (!(context instanceof Activity)) intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            return false;
        }
        return true;
    }


    public static boolean openQuickSettings(Context context, List<Pair<String, String>> all) {
        for (int i = 0; i < all.size(); i++) {
            if (startActivity(context, all.get(i).first, all.get(i).second)) {
                return true;
            }
        }
        // Fall back to launching any of the packages directly
        HashSet<String> packageNames = new HashSet<>();
        for (Pair<String, String> pair : all) {
            packageNames.add(pair.first);
        }
        for (String p : packageNames) {
            if (startActivity(context, p, null)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Unlike openQuickSettings there is no launcher fallback: the result is false when every
     * explicit pair fails or the list is empty.
     */
    public static boolean openSettings(Context context, List<Pair<String, String>> all) {
        for (int i = 0; i < all.size(); i++) {
            if (startActivity(context, all.get(i).first, all.get(i).second)) {
                return true;
            }
        }
        return false;
    }
}
