package com.zendador.cloud.platform.strategy.core.business.api.dao;

import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntity;

/** The credentials of earlier sign-ins. */
public class LoginInfoTableDao extends BusinessTableDao<LoginInfoEntity> {

    public static LoginInfoTableDao get() {
        return Inner.sInstance;
    }

    private static class Inner {
        static LoginInfoTableDao sInstance = new LoginInfoTableDao();
    }

    /** The stored sign-in of this user, null when none. */
    public LoginInfoEntity queryByUserName(String userName) {
        com.evvania.sqlite.db.assit.QueryBuilder<LoginInfoEntity> builder =
                new com.evvania.sqlite.db.assit.QueryBuilder<>(LoginInfoEntity.class);
        builder.whereEquals("user_name_", userName);
        java.util.List<LoginInfoEntity> list = query(builder);
        return list == null || list.isEmpty() ? null : list.get(0);
    }
}
