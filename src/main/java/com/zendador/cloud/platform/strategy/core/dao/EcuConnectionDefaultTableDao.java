/*
 * Stores and looks up records of ECU connections made through the car box. saveEcuConnection
 * copies the data model into an entity and reuses the id of a matching earlier record, so a repeat
 * connection updates that record; it then clears the stored stitch selection. Lookups filter by
 * ECU series and vehicle model and list the newest connection time first. isExistSameRecord
 * narrows those results by protocol, ECU model and OBD channels.
 */
package com.zendador.cloud.platform.strategy.core.dao;

import android.text.TextUtils;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.evvania.sqlite.db.assit.WhereBuilder;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.strategy.core.bean.StitchTypeInfo;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.domain.stitch.EcuConnectionInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.List;

public class EcuConnectionDefaultTableDao extends BusinessTableDao<EcuConnectionInfoEntity> {

    public static EcuConnectionDefaultTableDao getInstance() {
        return Inner.sInstance;
    }

    private static class Inner {
        static EcuConnectionDefaultTableDao sInstance = new EcuConnectionDefaultTableDao();
    }

    public void saveEcuConnection(CarBoxDataModel model) {
        EcuConnectionInfoEntity entity = new EcuConnectionInfoEntity();
        entity.setEcuSeries(model.getSeries());
        entity.setEcuModel(model.getEcuModel());
        entity.setVehicleModel(model.getModel());
        entity.setAssembly(model.getAssembly());
        entity.setVehicleConfig(model.getConfig());
        entity.setProtocol(model.getProtocol());
        entity.setCtime(model.getConnectTime());
        // Resistor flags are stored as 1 or 0.
        entity.setCan_resistance_1(model.isEnableCanResistance1() ? 1 : 0);
        entity.setCan_resistance_2(model.isEnableCanResistance2() ? 1 : 0);
        entity.setObd_channels(model.getStitchGroup());
        entity.setObd_type(model.getStitchType());
        // A positive id means a matching record exists and save overwrites it; otherwise no id is
        // set here.
        long id = isExistSameRecord(model);
        if (id > 0) {
            entity.setEntityId(id);
        }
        // The stitch selection is reset only after save returns, so it is kept if save throws.
        save(entity);

        //一旦保存了连接设备记录 就清除选中的拼接类型与通道
        PreferenceSettings.getInstance().saveTargetInfo("stitch_group", new StitchTypeInfo(-1, ""));
    }

    public List<EcuConnectionInfoEntity> queryEcuConnectionList() {
        // Filters by the registered carBoxController's model; with no controller the model is null
        // and every record is returned.
        RmiCarBoxController controller = (RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController");
        return queryEcuConnectList(controller != null ? controller.$model() : null);
    }

    public List<EcuConnectionInfoEntity> queryEcuConnectList(CarBoxDataModel model) {
        QueryBuilder<EcuConnectionInfoEntity> queryBuilder = new QueryBuilder<>(getEntityClass());
        queryBuilder.appendOrderDescBy("ctime_");

        // Filters are nested: vehicle model applies only when ECU series is present, so a model
        // with only a vehicle model returns all records.
        if (model != null) {
            String ecuSeries = model.getSeries();
            if (!TextUtils.isEmpty(ecuSeries)) {
                WhereBuilder whereBuilder = queryBuilder.getwhereBuilder().equals("ecu_series_", ecuSeries);

                String vehicleModel = model.getModel();
                if (!TextUtils.isEmpty(vehicleModel)) {
                    whereBuilder.andEquals("vehicle_model_", vehicleModel);
                }
            }
        }
        return query(queryBuilder);
    }

    /**
     * Returns the id of the first record, newest first, that has the model's protocol; ECU model
     * and OBD channels must match too unless blank on the model. Gives -1 when the model or
     * protocol is null or nothing matches.
     */
    public long isExistSameRecord(CarBoxDataModel model) {
        if (model != null) {
            List<EcuConnectionInfoEntity> entityList = queryEcuConnectList(model);
            if (entityList != null) {
                int length = entityList.size();
                if (length > 0) {
                    String protocol = model.getProtocol();
                    if (protocol != null) {
                        String ecuModel = model.getEcuModel();
                        String stitch_group = model.getStitchGroup();
                        boolean ecu_is_empty = TextUtils.isEmpty(ecuModel);
                        boolean stitch_is_empty = TextUtils.isEmpty(stitch_group);
                        for (int i = 0; i < length; i++) {
                            EcuConnectionInfoEntity entity = entityList.get(i);
                            if (entity != null && protocol.equals(entity.getProtocol())) {
                                // A blank ECU model or stitch group on the model acts as a
                                // wildcard; e.g. a matching protocol with an empty stitch group
                                // accepts any stored channels.
                                if ((ecu_is_empty || ecuModel.equals(entity.getEcuModel())) && (stitch_is_empty || stitch_group.equals(entity.getObd_channels())))
                                    return entity.getEntityId();
                            }
                        }
                    }
                }
            }
        }
        return -1;
    }
}
