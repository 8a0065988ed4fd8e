package com.zendador.cloud.platform.strategy.core.business.tools;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

/**
 * The permissions the diagnosis asks for, by use, and the checks of the Wi-Fi scan (location)
 * settings.
 */
public final class PermissionRequestConfigs {

    private PermissionRequestConfigs() {
    }

    public static final String[] BASIC_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] SECURE_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};
    public static final String[] RTC_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    public static final String[] WIFI_SCAN_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /** Wi-Fi scans need the location permission and the location switched on. */
    public static boolean checkWiFiScanPermission(Context context) {
        for (String permission : WIFI_SCAN_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /** Opening the hotspot settings needs what a Wi-Fi scan needs. */
    public static boolean checkWiFiOpenHotspotPermission(Context context) {
        return checkWiFiScanPermission(context);
    }

    public static void startLocationSettings(Context context) {
        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
