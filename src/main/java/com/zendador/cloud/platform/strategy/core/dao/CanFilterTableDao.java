/*
 * Singleton DAO for CAN filter settings keyed by CAN id; save reuses the row id of any stored
 * entry with the same CAN id, so saving one id twice updates a single row instead of adding a
 * second.
 */
package com.zendador.cloud.platform.strategy.core.dao;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.strategy.core.domain.CanFilterSettingsInfoEntity;

import java.util.List;

public class CanFilterTableDao extends BusinessTableDao<CanFilterSettingsInfoEntity> {

    public static CanFilterTableDao get() {
        return Inner.sInstance;
    }

    private static class Inner {
        static CanFilterTableDao sInstance = new CanFilterTableDao();
    }

    /**
     * Returns the first row whose can_id_ matches, or null when the query returns nothing or null.
     */
    public CanFilterSettingsInfoEntity queryByCanId(String can_id) {
        QueryBuilder<CanFilterSettingsInfoEntity> queryBuilder = new QueryBuilder<>(CanFilterSettingsInfoEntity.class);
        queryBuilder.whereEquals("can_id_", can_id);
        List<CanFilterSettingsInfoEntity> canFilterSettingsInfoEntityList = query(queryBuilder);
        return canFilterSettingsInfoEntityList != null && canFilterSettingsInfoEntityList.size() > 0 ? canFilterSettingsInfoEntityList.get(0) : null;
    }

    @Override
    public long save(CanFilterSettingsInfoEntity entity) {
        // A null entity is not saved and yields -1.
        if (entity == null) {
            return -1;
        }

        // Only entities with an id of zero or below get one; a new CAN id takes its string
        // hashCode as id, e.g. "123" gives 48690.
        if (entity.getEntityId() <= 0) {
            CanFilterSettingsInfoEntity persistentEntity = queryByCanId(entity.getCanId());
            if (persistentEntity != null) {
                entity.setEntityId(persistentEntity.getEntityId());
            } else {
                entity.setEntityId(entity.getCanId().hashCode());
            }
        }

        return super.save(entity);
    }
}
