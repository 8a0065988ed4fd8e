package com.zendador.cloud.platform.strategy.core.business.api.dao;

import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EcuConnectLogEntity;

/** ECU connection logs not yet taken by the server. */
public class EcuConnectLogTableDao extends BusinessTableDao<EcuConnectLogEntity> {

    public static EcuConnectLogTableDao get() {
        return Inner.sInstance;
    }

    private static class Inner {
        static EcuConnectLogTableDao sInstance = new EcuConnectLogTableDao();
    }
}
