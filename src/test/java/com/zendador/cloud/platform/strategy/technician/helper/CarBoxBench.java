package com.zendador.cloud.platform.strategy.technician.helper;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.lorrazo.carbox.CarBoxStandIn;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Collections;
import java.util.UUID;

/**
 * Gives the host what the phone has for the car box (AppStart -Dbefore, and the connect tests): location
 * on and permitted, Wi-Fi on with the box's network in range (joined once the app enables it), the phone's
 * hotspot configured and on, Bluetooth on with the box paired, and the box stand-in behind them: on the box's
 * network, once it joined the hotspot in the hotspot's neighbour table at this machine's address, and at the
 * other end of the box's Bluetooth serial link (Robolectric's RFCOMM socket, its bytes carried to and from the
 * stand-in's port).
 */
public class CarBoxBench implements Runnable {
    public static final String BOX_WIFI = "ESP_5A01";
    public static final String BOX_BLUETOOTH = "02:00:00:00:5A:02";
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
        pairTheBox(app);
    }

    /** Bluetooth on, the box paired; what the app writes on the box's serial link goes to the stand-in, its answers come back on it. */
    private static void pairTheBox(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice box = ShadowBluetoothDevice.newInstance(BOX_BLUETOOTH);
        shadowOf(box).setName(BOX_WIFI);
        shadowOf(adapter).setBondedDevices(Collections.singleton(box));
        try {
            Socket standIn = new Socket(CarBoxManager.Connection.HOST, CarBoxStandIn.BOX_PORT);
            ShadowBluetoothSocket link = shadowOf(box.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")));
            OutputStream toBox = standIn.getOutputStream();
            link.setOutputStream(new PipedOutputStream() {
                @Override
                public void write(int b) throws IOException {
                    toBox.write(b);
                }

                @Override
                public void write(byte[] b, int off, int len) throws IOException {
                    toBox.write(b, off, len);
                }
            });
            Thread answers = new Thread(() -> {
                byte[] buffer = new byte[1024];
                try (InputStream fromBox = standIn.getInputStream(); PipedOutputStream toPhone = link.getInputStreamFeeder()) {
                    for (int n; (n = fromBox.read(buffer)) > 0; toPhone.flush()) toPhone.write(buffer, 0, n);   // flush: the reader is woken at once
                } catch (IOException ignored) {
                }
            }, "box-bluetooth");
            answers.setDaemon(true);
            answers.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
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
