package com.zendador.cloud.platform.strategy.technician.dao;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.strategy.technician.domain.wifi.WifiInfoEntity;

import java.util.List;

/** The box Wi-Fi networks connected before, with their passwords. */
public class WifiInfoTableDao extends BusinessTableDao<WifiInfoEntity> {

    public static WifiInfoTableDao get() {
        return Inner.sInstance;
    }

    private static class Inner {
        static WifiInfoTableDao sInstance = new WifiInfoTableDao();
    }

    /** The stored network of this access point (by BSSID when given), else of this name; null when none. */
    public WifiInfoEntity queryBySSID(String bssid, String ssid) {
        if (bssid != null) {
            QueryBuilder<WifiInfoEntity> byBssid = new QueryBuilder<>(WifiInfoEntity.class);
            byBssid.whereEquals("bssid_", bssid);
            List<WifiInfoEntity> list = query(byBssid);
            if (list != null && !list.isEmpty()) return list.get(0);
        }
        QueryBuilder<WifiInfoEntity> bySsid = new QueryBuilder<>(WifiInfoEntity.class);
        bySsid.whereEquals("ssid_", ssid);
        List<WifiInfoEntity> list = query(bySsid);
        return list == null || list.isEmpty() ? null : list.get(list.size() - 1);
    }
}
