package com.zendador.cloud.platform.strategy.technician.framework.event;

import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;
import com.zendador.cloud.platform.strategy.core.config.CarBoxConnectType;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiState;

/**
 * Events of the technician's car box connect screens: the phone's Wi-Fi (state, supplicant state,
 * the network it is on, a wrong password) and a rescan asked for one connect type.
 */
public class ClientEvent<T> extends BaseEventImpl<T> {

    public ClientEvent(Type type) {
        super(type.name());
    }

    /** A new scan of the boxes of this connect type (the page shown, or the refresh action). */
    public static ClientEvent<CarBoxConnectType> supportCarBoxListScan() {
        return new ClientEvent<>(Type.SUPPORT_CAR_BOX_LIST_SCAN);
    }

    public static ClientEvent<WifiState> wifiStateChanged() {
        return new ClientEvent<>(Type.WIFI_STATE_CHANGED);
    }

    public static ClientEvent<SupplicantState> wifiSupplicantStateChanged() {
        return new ClientEvent<>(Type.WIFI_SUPPLICANT_STATE_CHANGED);
    }

    /** The network the phone is on with an address, or null. */
    public static ClientEvent<WifiInfo> wifiConnectionInfo() {
        return new ClientEvent<>(Type.WIFI_CONNECTION_INFO);
    }

    /** The network refused the password. */
    public static ClientEvent<Void> wifiAuthenticatingError() {
        return new ClientEvent<>(Type.WIFI_AUTHENTICATING_ERROR);
    }

    public enum Type {
        SUPPORT_CAR_BOX_LIST_SCAN,
        WIFI_STATE_CHANGED,
        WIFI_SUPPLICANT_STATE_CHANGED,
        WIFI_CONNECTION_INFO,
        WIFI_AUTHENTICATING_ERROR,
    }
}
