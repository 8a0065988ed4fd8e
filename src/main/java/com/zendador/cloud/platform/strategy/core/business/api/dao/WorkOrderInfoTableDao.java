package com.zendador.cloud.platform.strategy.core.business.api.dao;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.evvania.sqlite.db.assit.WhereBuilder;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.domain.WorkOrderInfoEntity;

import java.util.List;

/** Work orders kept until the server took them with their tasks' logs. */
public class WorkOrderInfoTableDao extends BusinessTableDao<WorkOrderInfoEntity> {

    public static WorkOrderInfoTableDao get() {
        return Inner.sInstance;
    }

    protected List<WorkOrderInfoEntity> queryBy(String column, String value) {
        WhereBuilder where = WhereBuilder.create(getEntityClass()).equals(column, value);
        return query(QueryBuilder.create(getEntityClass()).where(where));
    }

    /** The order of that code, or null. */
    public WorkOrderInfoEntity queryByCode(String code) {
        List<WorkOrderInfoEntity> found = queryBy(WorkOrderInfoEntity.Columns.CODE, code);
        return found == null || found.isEmpty() ? null : found.get(0);
    }

    private static class Inner {
        static WorkOrderInfoTableDao sInstance = new WorkOrderInfoTableDao();
    }
}
