package com.zendador.cloud.platform.strategy.core.business.api.dao;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.evvania.sqlite.db.assit.WhereBuilder;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TaskOperationLogItemEntity;

import java.util.List;

/** The logged steps of the operations. */
public class TaskOperationItemTableDao extends BusinessTableDao<TaskOperationLogItemEntity> {

    public static TaskOperationItemTableDao get() {
        return Inner.sInstance;
    }

    protected List<TaskOperationLogItemEntity> queryBy(String column, String value) {
        WhereBuilder where = WhereBuilder.create(getEntityClass()).equals(column, value);
        return query(QueryBuilder.create(getEntityClass()).where(where));
    }

    /** The steps of an operation, in the order logged. */
    public List<TaskOperationLogItemEntity> queryByCategory(String category) {
        return queryBy(TaskOperationLogItemEntity.Columns.CATEGORY, category);
    }

    private static class Inner {
        static TaskOperationItemTableDao sInstance = new TaskOperationItemTableDao();
    }
}
