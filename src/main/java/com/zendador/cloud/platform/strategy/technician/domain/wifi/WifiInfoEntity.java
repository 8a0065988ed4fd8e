package com.zendador.cloud.platform.strategy.technician.domain.wifi;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.Table;
import com.zendador.cloud.platform.sdk.core.database.entity.BaseTableEntity;

/** A box Wi-Fi the technician connected to before, with the password used, kept for the next connect. */
@Table("wifi_info_")
public class WifiInfoEntity extends BaseTableEntity {
    @Column("ssid_")
    private String ssid;
    @Column("bssid_")
    private String bssid;
    @Column("password_")
    private String password;

    public WifiInfoEntity() {
    }

    public WifiInfoEntity(String ssid) {
        this.ssid = ssid;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
