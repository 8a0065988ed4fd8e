package com.zendador.cloud.platform.strategy.technician.dao;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.evvania.sqlite.db.assit.QueryBuilder;
import com.evvania.sqlite.db.assit.WhereBuilder;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.menu.VarianceCommonType;
import com.zendador.cloud.platform.strategy.core.business.menu.VarianceInfoBaseEntity;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.technician.domain.variance.VarianceInfoEntity;

import java.util.ArrayList;
import java.util.List;

/** The variance checks (one record per ECU) and their items, in the business database. */
public class VarianceInfoDao extends BusinessTableDao<VarianceInfoEntity> {

    private final ItemDao items = new ItemDao();

    public static VarianceInfoDao newInstance() {
        return new VarianceInfoDao();
    }

    /** The last check of the target ECU; a new one (not yet stored) when there is none. */
    public VarianceInfoEntity queryLastByEcu() {
        DiagnoseEcuInfoCompat ecuInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        String ecu = ecuInfo == null ? null : ecuInfo.getEcuModel();
        QueryBuilder<VarianceInfoEntity> query = new QueryBuilder<>(VarianceInfoEntity.class);
        if (ecu != null) query.whereEquals("ecu_", ecu);
        query.appendOrderDescBy(VarianceInfoEntity.BaseTableEntityColumns.ENTITY_ID);
        List<VarianceInfoEntity> list = query(query);
        if (list != null && !list.isEmpty()) return list.get(0);
        VarianceInfoEntity entity = new VarianceInfoEntity();
        entity.setEcu(ecu);
        return entity;
    }

    /** The items of a check stored for this kind of information. */
    public List<VarianceInfoBaseEntity> getVarianceList(VarianceInfoEntity entity, VarianceCommonType type) {
        return itemsOf(entity, type.getPowerType());
    }

    public int getVarianceSize(VarianceInfoEntity entity, PowerType powerType) {
        return itemsOf(entity, powerType).size();
    }

    /** Stores an item under its check (the check is stored first when new); its id, -1 when it failed. */
    public long saveEntity(VarianceInfoEntity entity, VarianceInfoBaseEntity item) {
        try {
            if (entity.getEntityId() <= 0 && save(entity) <= 0) return -1L;
            item.setVarianceId(entity.getEntityId());
            if (item.getEntityId() > 0) return items.update(item) > 0 ? item.getEntityId() : -1L;
            return items.save(item);
        } catch (Exception e) {
            return -1L;
        }
    }

    public void deleteAll() {
        items.delete(items.query());
        delete(query());
    }

    private List<VarianceInfoBaseEntity> itemsOf(VarianceInfoEntity entity, PowerType powerType) {
        if (entity == null || entity.getEntityId() <= 0) return new ArrayList<>();
        QueryBuilder<VarianceInfoBaseEntity> query = new QueryBuilder<>(VarianceInfoBaseEntity.class);
        query.where(WhereBuilder.create(VarianceInfoBaseEntity.class)
                .equals("variance_id_", entity.getEntityId())
                .andEquals("power_type_", powerType.getPowerName()));
        List<VarianceInfoBaseEntity> list = items.query(query);
        return list == null ? new ArrayList<>() : list;
    }

    private static class ItemDao extends BusinessTableDao<VarianceInfoBaseEntity> {
    }
}
