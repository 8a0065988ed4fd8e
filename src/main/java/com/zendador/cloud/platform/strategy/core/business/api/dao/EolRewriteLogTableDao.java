package com.zendador.cloud.platform.strategy.core.business.api.dao;

import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolRewriteLogEntity;

/** EOL rewrite logs not yet taken by the server. */
public class EolRewriteLogTableDao extends BusinessTableDao<EolRewriteLogEntity> {

    public static EolRewriteLogTableDao get() {
        return Inner.sInstance;
    }

    private static class Inner {
        static EolRewriteLogTableDao sInstance = new EolRewriteLogTableDao();
    }
}
