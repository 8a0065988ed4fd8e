/*
 * Singleton DAO for CAN frames to send, kept in a 1-based order_ sequence. Every unfiltered query
 * goes through queryByOrder, which reads rows sorted by order_, renumbers them 1..n and writes the
 * numbers back, closing any gaps. save reuses the id of a stored row with the same CAN id and
 * data, or else appends the frame after the last position. moveUp and moveDown renumber first,
 * then swap order values with the neighbouring row and update both.
 */
package com.zendador.cloud.platform.strategy.core.dao;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.evvania.sqlite.db.assit.WhereBuilder;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.strategy.core.domain.CanSendDataInfoEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CanMessageTableDao extends BusinessTableDao<CanSendDataInfoEntity> {

    public static CanMessageTableDao get() {
        return Inner.sInstance;
    }

    private static class Inner {
        static CanMessageTableDao sInstance = new CanMessageTableDao();
    }

    /**
     * Matches on CAN id and data only, unlike find, which also checks frame type and format;
     * returns the first match or null.
     */
    public CanSendDataInfoEntity query(CanSendDataInfoEntity entity){
        QueryBuilder<CanSendDataInfoEntity> queryBuilder = new QueryBuilder<>(CanSendDataInfoEntity.class);

        WhereBuilder whereBuilder = new WhereBuilder(CanSendDataInfoEntity.class);
        whereBuilder.equals("can_id_", entity.getCanId()).andEquals("can_data_", entity.getCanData());

        queryBuilder.where(whereBuilder);
        List<CanSendDataInfoEntity> canSendDataInfoEntityList = query(queryBuilder);
        return canSendDataInfoEntityList != null && canSendDataInfoEntityList.size() > 0 ? canSendDataInfoEntityList.get(0) : null;
    }

    /**
     * Looks up the row at one position; returns null when no row has that order.
     */
    public CanSendDataInfoEntity queryByOrder(Long order) {
        QueryBuilder<CanSendDataInfoEntity> queryBuilder = new QueryBuilder<>(CanSendDataInfoEntity.class);
        queryBuilder.whereEquals("order_",order);
        List<CanSendDataInfoEntity> canSendDataInfoEntityList = query(queryBuilder);
        return canSendDataInfoEntityList != null && canSendDataInfoEntityList.size() > 0 ? canSendDataInfoEntityList.get(0) : null;
    }

    @Override
    public long save(CanSendDataInfoEntity entity) {
        if (entity == null) {
            return -1;
        }

        // Only entities without an id are resolved: a stored row with the same CAN id and data
        // lends its id; otherwise the frame gets position count+1 and its own hashCode as id.
        if (entity.getEntityId() <= 0) {
            CanSendDataInfoEntity persistentEntity = query(entity);
            if (persistentEntity != null) {
                entity.setEntityId(persistentEntity.getEntityId());
            } else {
                // queryByOrder renumbers and saves the stored rows before they are counted, so
                // three rows give the new frame order 4.
                entity.setOrder(queryByOrder().size() + 1L);
                entity.setEntityId(entity.hashCode());
            }
        }

        return super.save(entity);
    }

    /**
     * Routes every unfiltered read through queryByOrder, so each such read also renumbers and
     * persists order_.
     */
    @Override
    public ArrayList<CanSendDataInfoEntity> query() {
        return queryByOrder();
    }

    /**
     * 根据order排序进行查询，并重新编号
     */
    public ArrayList<CanSendDataInfoEntity> queryByOrder() {
        ArrayList<CanSendDataInfoEntity> canSendDataInfoEntities = super.query(QueryBuilder.create(CanSendDataInfoEntity.class).appendOrderAscBy("order_"));
        // Example: stored orders 2, 5, 9 become 1, 2, 3, the contiguous positions that moveUp and
        // moveDown rely on.
        for (int i = 0; i < canSendDataInfoEntities.size(); i++) {
            canSendDataInfoEntities.get(i).setOrder((long) (i + 1));
        }
        // Persists the new numbers, so this read also writes to the table.
        save(canSendDataInfoEntities);
        return canSendDataInfoEntities;
    }

    /**
     * 是否存在这条信息
     */
    public CanSendDataInfoEntity find(CanSendDataInfoEntity entity) {
        String canId = entity.getCanId();
        String canData = entity.getCanData();
        int frameType = entity.getFrameType();
        int frameFormat = entity.getFrameFormat();

        WhereBuilder whereBuilder = WhereBuilder.create(CanSendDataInfoEntity.class)
                .equals("can_id_", canId)
                .andEquals("can_data_", canData)
                .andEquals("frame_type_", frameType)
                .andEquals("frame_format_", frameFormat);
        ArrayList<CanSendDataInfoEntity> canSendDataInfoEntities = super.query(QueryBuilder.create(CanSendDataInfoEntity.class).where(whereBuilder));
        // Returns the first match when several exist, or null when none do.
        if (!Check.isEmpty(canSendDataInfoEntities)) {
            return canSendDataInfoEntities.get(0);
        }
        return null;
    }

    /**
     * 使上移
     */
    public long moveUp(CanSendDataInfoEntity entity) {
        if (entity == null) {
            return -1;
        }
        long rtn = -1;
        // Renumbers first so order values are contiguous and order - 1 names the row directly
        // above.
        queryByOrder();
        CanSendDataInfoEntity canSendDataInfoEntity = query(entity);
        if (canSendDataInfoEntity != null) {
            Long order = canSendDataInfoEntity.getOrder();
            // A null order or row 1 cannot move up; nothing is written and -1 is returned.
            if (order != null && order.intValue() > 1) {
                CanSendDataInfoEntity beforeEntity = queryByOrder(order - 1);
                beforeEntity.setOrder(order);
                canSendDataInfoEntity.setOrder(order - 1);
                // Both rows are updated in one call; for order 3, the entity takes 2 and the
                // former row 2 takes 3.
                rtn = update(Arrays.asList(
                        canSendDataInfoEntity,
                        beforeEntity
                ));
            }
        }
        return rtn;
    }

    /**
     * 向下移动
     */
    public long moveDown(CanSendDataInfoEntity entity) {
        if (entity == null) {
            return -1;
        }
        long rtn = -1;
        queryByOrder();
        CanSendDataInfoEntity canSendDataInfoEntity = query(entity);
        if (canSendDataInfoEntity != null) {
            Long order = canSendDataInfoEntity.getOrder();
            // After renumbering, the row count equals the last position, and the entity at that
            // position cannot move down.
            long l = queryCount();
            if (order != null && order.intValue() < l) {
                CanSendDataInfoEntity beforeEntity = queryByOrder(order + 1);
                beforeEntity.setOrder(order);
                canSendDataInfoEntity.setOrder(order + 1);
                rtn = update(Arrays.asList(
                        canSendDataInfoEntity,
                        beforeEntity
                ));
            }
        }
        return rtn;
    }
}
