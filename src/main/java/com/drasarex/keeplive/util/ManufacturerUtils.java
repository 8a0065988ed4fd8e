/*
 * Classifies the running device by matching Build.BRAND, or Build.MANUFACTURER in one branch,
 * against known brand strings, and wraps the result in boolean helpers. Every helper calls
 * phoneType() again, so nothing is cached and each call logs the brand anew.
 */
package com.drasarex.keeplive.util;

import android.os.Build;
import android.util.Log;

import com.drasarex.keeplive.type.ManufacturerType;

import java.util.Arrays;

public final class ManufacturerUtils {

    private ManufacturerUtils() {}

    /**
     * Comparisons ignore case and run top to bottom, so the first match wins; an unmatched brand,
     * including a null one, falls through to OTHERS because equalsIgnoreCase returns false for
     * null.
     */
    public static ManufacturerType phoneType() {
        String BRAND = Build.BRAND;
        Log.i("11111","brand:"+BRAND);
        // Two distinct brand strings both map to HUAWEI.
        if ("Huawei".equalsIgnoreCase(BRAND) || "HONOR".equalsIgnoreCase(BRAND)) {
            return ManufacturerType.HUAWEI;
        } else if ("vivo".equalsIgnoreCase(BRAND)) {
            return ManufacturerType.VIVO;
        } else if ("OPPO".equalsIgnoreCase(BRAND)) {
            return ManufacturerType.OPPO;
        } else if ("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            return ManufacturerType.XIAOMI;
        } else if ("Meizu".equalsIgnoreCase(BRAND)) {
            return ManufacturerType.MEIZU;
        } else if ("samsung".equalsIgnoreCase(BRAND)) {
            return ManufacturerType.SAMSUNG;
        } else if ("smartisan".equalsIgnoreCase(BRAND)) {
            return ManufacturerType.SMARTISAN;
        } else if ("LeEco".equalsIgnoreCase(BRAND)) {
            return ManufacturerType.LETV;
        } else if ("Lenovo".equalsIgnoreCase(BRAND)) {
            return ManufacturerType.LENOVO;
        } else if ("Coolpad".equalsIgnoreCase(BRAND)) {
            return ManufacturerType.COOLPAD;
        } else if ("ZTE".equalsIgnoreCase(BRAND)) {
            return ManufacturerType.ZTE;
        } else if ("OnePlus".equalsIgnoreCase(BRAND)) {
            return ManufacturerType.ONEPLUS;
        } else if ("Realme".equalsIgnoreCase(BRAND)) {
            return ManufacturerType.REALME;
        } else {
            return ManufacturerType.OTHERS;
        }
    }
    public static boolean isHuawei(){
        return ManufacturerType.HUAWEI == phoneType();
    }
    public static boolean isXiaoMi(){
     return phoneType() == ManufacturerType.XIAOMI;
    }
    public static boolean isOppo(){
        return phoneType().equals(ManufacturerType.OPPO);
    }
    public static boolean isViVo(){
        return phoneType() == ManufacturerType.VIVO;
    }
    public static boolean isOnePlus(){
        return phoneType() == ManufacturerType.ONEPLUS;
    }
    /**
     * Negated membership test: false for exactly the four listed types, true for all others, so an
     * OPPO device gives false while an OTHERS device gives true.
     */
    public static boolean hasBackgroundRunning(){
        return !Arrays.asList(new ManufacturerType[]{ManufacturerType.OPPO,ManufacturerType.HUAWEI,ManufacturerType.MEIZU, ManufacturerType.ONEPLUS}).contains(phoneType());

    }

    public static boolean unSupportPhone(){
        return false;
    }
}
