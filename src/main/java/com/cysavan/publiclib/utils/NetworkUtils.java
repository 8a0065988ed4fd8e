package com.cysavan.publiclib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.regex.Pattern;

public final class NetworkUtils {
    private static final Pattern IP = Pattern.compile("^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");
    private static final Pattern HOST = Pattern.compile("^[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?(\\.[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?)*$");

    private NetworkUtils() {
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isConnected(context);
    }

    public static boolean isIpAddress(String text) {
        return text != null && IP.matcher(text).matches();
    }

    /** Whether the address is an IP or host name, with an optional scheme and port: "http://127.0.0.1:30177". */
    public static boolean checkUrl(String address) {
        if (address == null || address.isEmpty()) return false;
        if (address.matches("^(?i)https?://.*")) address = address.substring(address.indexOf("://") + 3);
        String host = address;
        int colon = address.lastIndexOf(':');
        if (colon > 0) {
            String port = address.substring(colon + 1);
            if (!port.matches("\\d{1,5}") || Integer.parseInt(port) > 65535) return false;
            host = address.substring(0, colon);
        }
        return isIpAddress(host) || HOST.matcher(host).matches();
    }

    public static InetAddress intToInetAddress(int address) {
        byte[] bytes = {(byte) address, (byte) (address >> 8), (byte) (address >> 16), (byte) (address >> 24)};
        try {
            return InetAddress.getByAddress(bytes);
        } catch (UnknownHostException e) {
            throw new AssertionError(e);
        }
    }
}
