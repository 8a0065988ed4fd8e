package com.cysavan.publiclib.storage;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's settings (login flag, call resolution and media options), kept in SharedPreferences. */
public final class SettingShared {
    private static final String NAME = "hileiaps_setting";
    private static final String FIRST = "is_first", LOGIN = "ps_is_login", RESOLUTION = "call_resolution",
            FLASH = "enable_flash_light", FPS = "call_fps", MAX_BPS = "call_max_bps", MIN_BPS = "call_min_bps",
            CBR = "enable_cbr", HW_DECODE = "enable_hardware_decode", HW_ENCODE = "enable_hardware_encode",
            RETOUCH = "enable_retouch", SMART_DEVICE = "enable_smart_device", USB_CAMERA = "enable_usb_camera";

    private SettingShared() {
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** True the first time it is asked, false afterwards. */
    public static boolean isFirst(Context context) {
        boolean first = sp(context).getBoolean(FIRST, true);
        if (first) sp(context).edit().putBoolean(FIRST, false).apply();
        return first;
    }

    public static boolean psIsLogin(Context context) {
        return sp(context).getBoolean(LOGIN, false);
    }

    public static void setIsLogin(Context context, boolean login) {
        sp(context).edit().putBoolean(LOGIN, login).apply();
    }

    public static int getCallResolution(Context context) {
        return sp(context).getInt(RESOLUTION, 100);
    }

    public static void setCallResolution(Context context, int resolution) {
        sp(context).edit().putInt(RESOLUTION, resolution).apply();
    }

    public static boolean isEnableFlashLight(Context context) {
        return sp(context).getBoolean(FLASH, false);
    }

    public static void setEnableFlashLight(Context context, boolean enable) {
        sp(context).edit().putBoolean(FLASH, enable).apply();
    }

    public static int getCallFps(Context context) {
        return sp(context).getInt(FPS, 15);
    }

    public static int getCallMaxBps(Context context) {
        return sp(context).getInt(MAX_BPS, 1500);
    }

    public static int getCallMinBps(Context context) {
        return sp(context).getInt(MIN_BPS, 300);
    }

    public static boolean isEnableCBR(Context context) {
        return sp(context).getBoolean(CBR, false);
    }

    public static boolean isEnableHardwareDecode(Context context) {
        return sp(context).getBoolean(HW_DECODE, true);
    }

    public static boolean isEnableHardwareEncode(Context context) {
        return sp(context).getBoolean(HW_ENCODE, true);
    }

    public static boolean isEnableRetouch(Context context) {
        return sp(context).getBoolean(RETOUCH, false);
    }

    public static boolean isEnableSmartDevice(Context context) {
        return sp(context).getBoolean(SMART_DEVICE, false);
    }

    public static boolean isEnableUSBCamera(Context context) {
        return sp(context).getBoolean(USB_CAMERA, false);
    }
}
