package com.zendador.cloud.platform.strategy.core.business.api.dao;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.evvania.sqlite.db.assit.WhereBuilder;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TaskInfoEntity;

import java.util.List;

/** The tasks (ECU connections) of the work orders. */
public class TaskInfoTableDao extends BusinessTableDao<TaskInfoEntity> {

    public static TaskInfoTableDao get() {
        return Inner.sInstance;
    }

    protected List<TaskInfoEntity> queryBy(String column, String value) {
        WhereBuilder where = WhereBuilder.create(getEntityClass()).equals(column, value);
        return query(QueryBuilder.create(getEntityClass()).where(where));
    }

    /** The tasks of a work order. */
    public List<TaskInfoEntity> queryByTaskCode(String workOrderCode) {
        return queryBy(TaskInfoEntity.Columns.TASK_CODE, workOrderCode);
    }

    /** The task of that (task item) code. */
    public List<TaskInfoEntity> queryByCode(String code) {
        return queryBy(TaskInfoEntity.Columns.CODE, code);
    }

    private static class Inner {
        static TaskInfoTableDao sInstance = new TaskInfoTableDao();
    }
}
