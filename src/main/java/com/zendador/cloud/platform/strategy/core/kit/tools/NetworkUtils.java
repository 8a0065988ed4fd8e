package com.zendador.cloud.platform.strategy.core.kit.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.regex.Pattern;

/** The device's network state and IPv4 addresses. */
public final class NetworkUtils {

    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

    private NetworkUtils() {}

    public static boolean isNetworkConnected(Context context) {
        if (null == context) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = (null == cm) ? null : cm.getActiveNetworkInfo();
        return null != info && info.isConnected();
    }

    /** Whether the text is a dotted IPv4 address. */
    public static boolean isIpAddress(String text) {
        return null != text && IPV4.matcher(text).matches();
    }

    /** An IPv4 address in the little-endian int form of WifiInfo and DhcpInfo. */
    public static InetAddress intToInetAddress(int address) {
        byte[] bytes = {(byte) (address & 0xff), (byte) ((address >> 8) & 0xff),
                (byte) ((address >> 16) & 0xff), (byte) ((address >> 24) & 0xff)};
        try {
            return InetAddress.getByAddress(bytes);
        } catch (UnknownHostException e) {
            throw new AssertionError(e);
        }
    }
}
