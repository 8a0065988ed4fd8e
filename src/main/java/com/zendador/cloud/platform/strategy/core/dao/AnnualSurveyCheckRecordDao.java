/*
 * Singleton DAO for annual survey check records, adding a lookup of all records whose suser_name_
 * column equals a given user.
 */
package com.zendador.cloud.platform.strategy.core.dao;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.strategy.core.domain.AnnualSurveyCheckRecordEntity;

import java.util.List;

public class AnnualSurveyCheckRecordDao extends BusinessTableDao<AnnualSurveyCheckRecordEntity> {


    public static AnnualSurveyCheckRecordDao get() {
        return Inner.sInstance;
    }

    /**
     * Holder class: the JVM creates the instance lazily and thread-safely when get is first
     * called.
     */
    private static class Inner {
        static AnnualSurveyCheckRecordDao sInstance = new AnnualSurveyCheckRecordDao();
    }

    public List<AnnualSurveyCheckRecordEntity> queryByUsername(String user) {
        QueryBuilder<AnnualSurveyCheckRecordEntity> queryBuilder = new QueryBuilder<>(AnnualSurveyCheckRecordEntity.class);
        queryBuilder.whereEquals("suser_name_", user);
        return super.query(queryBuilder);
    }
}
