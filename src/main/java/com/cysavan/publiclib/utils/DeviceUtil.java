package com.cysavan.publiclib.utils;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.os.Build;
import android.view.WindowManager;

public final class DeviceUtil {
    private DeviceUtil() {
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int dip2px(float dp) {
        return (int) (dp * LeiaBoxUtils.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Declares the screen ratio the app supports (the "android.max_aspect" meta-data). */
    public static void setMaxAspect(Application application, String ratio) {
        try {
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) info.metaData.putString("android.max_aspect", ratio);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }

    /** Shows (true) or hides the status bar of the activity's window. */
    public static void switchStatusBar(Activity activity, boolean show) {
        if (show) activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        else activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** Whether the USB device is a video camera (USB video class). */
    public static boolean isUVC(UsbDevice device) {
        if (device == null) return false;
        if (device.getDeviceClass() == UsbConstants.USB_CLASS_VIDEO) return true;
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_VIDEO) return true;
        }
        return false;
    }

    public static String usbDeviceName(UsbDevice device) {
        if (device == null) return "";
        String name = device.getProductName();
        return name != null ? name : device.getDeviceName();
    }
}
