package com.zendador.cloud.platform.strategy.core.business.api.dao;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.evvania.sqlite.db.assit.WhereBuilder;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TaskOperationLogInfoEntity;

import java.util.List;

/** The operations done in the tasks. */
public class TaskOperationInfoTableDao extends BusinessTableDao<TaskOperationLogInfoEntity> {

    public static TaskOperationInfoTableDao get() {
        return Inner.sInstance;
    }

    protected List<TaskOperationLogInfoEntity> queryBy(String column, String value) {
        WhereBuilder where = WhereBuilder.create(getEntityClass()).equals(column, value);
        return query(QueryBuilder.create(getEntityClass()).where(where));
    }

    /** The operations of a task, in the order done. */
    public List<TaskOperationLogInfoEntity> queryByCode(String taskItemCode) {
        return queryBy(TaskOperationLogInfoEntity.Columns.CODE, taskItemCode);
    }

    private static class Inner {
        static TaskOperationInfoTableDao sInstance = new TaskOperationInfoTableDao();
    }
}
