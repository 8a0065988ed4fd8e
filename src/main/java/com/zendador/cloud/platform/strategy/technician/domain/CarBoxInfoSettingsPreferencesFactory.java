package com.zendador.cloud.platform.strategy.technician.domain;

import com.zendador.sdk.knife.preferences.AbstractPreferencesFactory;

/**
 * The car box last connected: the name of its Wi-Fi network or Bluetooth device, its Bluetooth
 * name and address, and the hardware and software versions it reported.
 */
public final class CarBoxInfoSettingsPreferencesFactory extends AbstractPreferencesFactory {
    private static final String WIFI_NAME = "wifi_name";
    private static final String BLUETOOTH_NAME = "bluetooth_name";
    private static final String BLUETOOTH_ADDRESS = "bluetooth_address";
    private static final String HARDWARE_VERSION = "hardware_version";
    private static final String SOFTWARE_VERSION = "software_version";

    private static volatile CarBoxInfoSettingsPreferencesFactory sInstance;

    private CarBoxInfoSettingsPreferencesFactory() {
        super(getRealName("car-box-info-settings", true));
    }

    public static CarBoxInfoSettingsPreferencesFactory get() {
        if (sInstance == null) {
            synchronized (CarBoxInfoSettingsPreferencesFactory.class) {
                if (sInstance == null) sInstance = new CarBoxInfoSettingsPreferencesFactory();
            }
        }
        return sInstance;
    }

    private void put(String key, String value) {
        editor().putString(key, value).apply();
    }

    private String value(String key) {
        return preferences().getString(key, null);
    }

    public String getWifiName() { return value(WIFI_NAME); }

    public void setWifiName(String wifiName) { put(WIFI_NAME, wifiName); }

    public String getBluetoothName() { return value(BLUETOOTH_NAME); }

    public void setBluetoothName(String bluetoothName) { put(BLUETOOTH_NAME, bluetoothName); }

    public String getBluetoothAddress() { return value(BLUETOOTH_ADDRESS); }

    public void setBluetoothAddress(String bluetoothAddress) { put(BLUETOOTH_ADDRESS, bluetoothAddress); }

    public String getHardwareVersion() { return value(HARDWARE_VERSION); }

    public void setHardwareVersion(String hardwareVersion) { put(HARDWARE_VERSION, hardwareVersion); }

    public String getSoftwareVersion() { return value(SOFTWARE_VERSION); }

    public void setSoftwareVersion(String softwareVersion) { put(SOFTWARE_VERSION, softwareVersion); }
}
