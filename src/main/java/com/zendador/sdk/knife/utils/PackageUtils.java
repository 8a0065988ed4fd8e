package com.zendador.sdk.knife.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class PackageUtils {

    /**
     * Whether the installed version differs from the cached one.
     * @param context Application context.
     * @return true: yes, or no package info is available.
     */
    public static boolean isNewVersion(Context context) {
        // Missing package info counts as a new version. The cache starts at null and -1, so the
        // first run always counts as new.
        PackageInfo packInfo = getPackageInfo(context);
        if (null == packInfo) {
            return true;
        }

        String versionName = packInfo.versionName;
        int versionCode = packInfo.versionCode;
        return !TextUtils.equals(versionName, CacheUtils.getLastVersionName(context))
                || versionCode != CacheUtils.getLastVersionCode(context);
    }

    /**
     * update app version code and name
     * @param context Application context.
     * @return false if the cached version already matches the installed one
     */
    public static boolean updateVersion(Context context) {
        PackageInfo packInfo = getPackageInfo(context);
        // Nothing is written here, yet the result still reads as updated.
        if (null == packInfo) {
            return true;
        }
        String versionName = packInfo.versionName;
        int versionCode = packInfo.versionCode;
        if (TextUtils.equals(versionName, CacheUtils.getLastVersionName(context)) && versionCode == CacheUtils.getLastVersionCode(context)) {
            return false;
        }
        // apply updates the in-memory values at once and writes to disk in the background. A
        // following isNewVersion call therefore sees the new values.
        CacheUtils.updateLastVersionCode(context, versionCode);
        CacheUtils.updateLastVersionName(context, versionName);
        return true;
    }

    /**
     * Returns null when the lookup throws, and callers treat that as a new version.
     */
    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);

            return pi;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }
}
