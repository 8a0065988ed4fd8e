package com.zendador.cloud.platform.strategy.technician.helper;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.lorrazo.carbox.CarBoxStandIn;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.util.Collections;

/**
 * Gives the host what the phone has for the car box (AppStart -Dbefore, and the connect tests): location
 * on and permitted, Wi-Fi on with the box's network in range (joined once the app enables it), the phone's
 * hotspot configured and on, and the box stand-in behind both: on the box's network, and once it joined the
 * hotspot, in the hotspot's neighbour table at this machine's address.
 */
public class CarBoxBench implements Runnable {
    public static final String BOX_WIFI = "ESP_5A01";
    private static final int WIFI_AP_STATE_ENABLED = 13;

    @Override
    public void run() {
        new CarBoxStandIn().run();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        ScanResult box = new ScanResult();
        box.SSID = BOX_WIFI;
        box.BSSID = "02:00:00:00:5a:01";
        box.capabilities = "[ESS]";
        box.level = -50;
        shadowOf(wifi).setScanResults(Collections.singletonList(box));
        WifiConfiguration hotspot = new WifiConfiguration();
        hotspot.SSID = "FenreTec-Phone";
        hotspot.preSharedKey = "hotspot-8";
        wifi.setWifiApConfiguration(hotspot);
        try {
            // The hotspot is on: the state the app asks the system for (WifiManager's hidden getWifiApState).
            Field service = WifiManager.class.getDeclaredField("mService");
            service.setAccessible(true);
            Object system = service.get(wifi);
            Class<?> api = Class.forName("android.net.wifi.IWifiManager");
            service.set(wifi, Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, (proxy, method, args) ->
                    "getWifiApEnabledState".equals(method.getName()) ? WIFI_AP_STATE_ENABLED : method.invoke(system, args)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        try {
            File arp = new File(app.getFilesDir(), "arp");
            try (FileWriter out = new FileWriter(arp)) {
                out.write("IP address       HW type     Flags       HW address            Mask     Device\n"
                        + "127.0.0.1        0x1         0x2         02:00:00:00:5a:01     *        wlan0\n");
            }
            WirelessHotspotDelegate.ARP_TABLE = arp.getPath();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        Thread join = new Thread(() -> joinWhenEnabled(wifi), "phone-wifi");
        join.setDaemon(true);
        join.start();
    }

    /** The phone joins the box's network once the app enabled it (the network the shadow manager enabled last). */
    private static void joinWhenEnabled(WifiManager wifi) {
        for (int i = 0; i < 6000; i++) {
            android.util.Pair<Integer, Boolean> enabled = shadowOf(wifi).getLastEnabledNetwork();
            for (WifiConfiguration network : wifi.getConfiguredNetworks()) {
                if (enabled != null && enabled.first == network.networkId && ("\"" + BOX_WIFI + "\"").equals(network.SSID)) {
                    try {
                        WifiInfo info = ShadowWifiInfo.newInstance();
                        shadowOf(info).setSSID(BOX_WIFI);
                        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
                        shadowOf(info).setInetAddress(InetAddress.getByAddress(new byte[]{(byte) 192, (byte) 168, 4, 2}));
                        shadowOf(wifi).setConnectionInfo(info);
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                    return;
                }
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
