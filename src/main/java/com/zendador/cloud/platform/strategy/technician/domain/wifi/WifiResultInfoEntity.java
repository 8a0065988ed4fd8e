/*
 * Wraps one Wi-Fi scan result together with its SSID, a password, a validity flag, a connection
 * status and a record from the local Wi-Fi table. The SSID is taken trimmed from the scan result,
 * and changing it clears the validity flag, so a flag set for one network does not carry over to
 * another. The password is loaded lazily from the table on first read, matched by BSSID and SSID.
 * saveWifiInfo writes the password back and creates the stored record on the first save. The copy
 * constructor copies the field references of the source, including its scan result and stored
 * record.
 */
package com.zendador.cloud.platform.strategy.technician.domain.wifi;

import android.net.wifi.ScanResult;
import android.text.TextUtils;

import com.zendador.cloud.platform.strategy.technician.dao.WifiInfoTableDao;

/**
 * 封装搜索到的所有热点信息、连接信息、本地配置信息
 */

public class WifiResultInfoEntity {

    public static final String WIFI_AUTH_OPEN = "";
    public static final String WIFI_AUTH_ROAM = "[ESS]";


    //搜萨到的热点
    private ScanResult scanResult;
    private String wifiName;  //ssid
    private String password;

    //有效的WIFI
    private boolean hasValidWifi = false;




    //连接信息
    public enum ConnectionStatus {UNCONNECT, CONNECTED,CONNECTING}
    private ConnectionStatus connectionStatus;

    //本地数据库信息
    private WifiInfoEntity wifiInfoEntity;

    /**
     * A null scan result, or one without an SSID, is ignored, which leaves both the name and the
     * scan result unset.
     */
    public WifiResultInfoEntity(ScanResult scanResult) {
        setScanResult(scanResult);
    }

    public WifiResultInfoEntity(WifiResultInfoEntity entity) {
        if (entity != null){
            this.wifiName = entity.getWifiName();
            // Reading through getPassword can query the local table on the source object when its
            // password is still null.
            this.password = entity.getPassword();
            this.hasValidWifi = entity.hasValid();
            this.scanResult = entity.getScanResult();
            this.wifiInfoEntity = entity.getWifiInfo();
            this.connectionStatus = entity.getConnectionStatus();
        }
    }

    // region 搜索到的热点信息
    public ScanResult getScanResult() {
        return scanResult;
    }

    public void setScanResult(ScanResult scanResult){
        // The scan result and the name change together, and only when an SSID is present;
        // otherwise the previously held scan result stays.
        if (scanResult != null && scanResult.SSID != null) {
            this.scanResult = scanResult;
            setWifiName(scanResult.SSID.trim());
        }
    }

    /**
     * 此处由于[ESS]开放式wifi，下的。有些开放式，有些又不是开放式
     *
     * @return WIFI是否开放式无密码
     */
    public boolean isOpenAuth() {
        if (scanResult.capabilities != null) {
            String capabilities = scanResult.capabilities.trim();
            // The trimmed capabilities must equal one of the two constants exactly; any other
            // capabilities text counts as not open.
            if (capabilities.equals(WIFI_AUTH_OPEN) || capabilities.equals(WIFI_AUTH_ROAM))
                return true;
        }
        return false;
    }
    // endregion


    public boolean hasValid() {
        return hasValidWifi;
    }

    //region wifiName
    public String getWifiName() {
        // Falls back to the scan result's trimmed SSID when no name is set yet, and this also
        // clears the validity flag through setWifiName.
        if (TextUtils.isEmpty(wifiName)) {
            if (scanResult != null && scanResult.SSID != null){
                setWifiName(scanResult.SSID.trim());
            }
        }
        return wifiName;
    }

    public void setWifiName(String name) {
        // Only a different name resets validity; setting the same name again keeps the current
        // flag.
        if( (wifiName==null) || !wifiName.equals(name)){
            hasValidWifi = false;
            this.wifiName = name;
        }
    }
    //endregion


    //region WIFI本地配置信息
    /**
     * 从数据库获取WIFI信息
     *
     * @return 密码
     */
    public String getPassword() {
        if (password == null) {
            // 从数据库获取密码
            if (wifiInfoEntity == null && wifiName != null)
                wifiInfoEntity = WifiInfoTableDao.get().queryBySSID(scanResult == null ? null : scanResult.BSSID, wifiName);
            if (wifiInfoEntity != null) {
                password = wifiInfoEntity.getPassword();
            }
        }
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }


    public void saveWifiInfo(String password) {
        this.password = password;
        // The first save builds a record keyed by the current name and copies the SSID and BSSID
        // from the scan result if one is present; later saves only update the record's password.
        if (wifiInfoEntity == null) {
            wifiInfoEntity = new WifiInfoEntity(wifiName);
            if (scanResult != null) {
                wifiInfoEntity.setSsid(scanResult.SSID);
                wifiInfoEntity.setBssid(scanResult.BSSID);
            }
        }
        wifiInfoEntity.setPassword(password);
        WifiInfoTableDao.get().save(wifiInfoEntity);
    }

    public void setValidWifi(boolean hasValidWifi) {
        this.hasValidWifi = hasValidWifi;
    }

    public WifiInfoEntity getWifiInfo() {
        return wifiInfoEntity;
    }

    //endregion WIFI本地配置信息


    //region 连接信息
    public ConnectionStatus getConnectionStatus() {
        return connectionStatus;
    }

    public void setConnectStatus(ConnectionStatus status) {
        connectionStatus = status;
    }

    public void setConnectStatus(boolean isConnect){
        // true maps to CONNECTING, not CONNECTED; CONNECTED can only be set through the enum
        // overload.
        connectionStatus = isConnect ? ConnectionStatus.CONNECTING : ConnectionStatus.UNCONNECT;
    }

    //endregion 连接信息

}
