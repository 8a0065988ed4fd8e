package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanFilterInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.dao.CanFilterTableDao;
import com.zendador.cloud.platform.strategy.core.domain.CanFilterSettingsInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCanFilterController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanFilterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultCanFilterFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Model of the CAN filter page: the filters are kept in the local table; switching the filter on
 * or off goes through the injected controller.
 */
public class DefaultCanFilterModelImpl extends DefaultModel<CanFilterDataModel> implements IDefaultCanFilterFunction.Model {

    @ControllerInject(name = RmiCanFilterController.ControllerName)
    protected RmiCanFilterController controller;

    public DefaultCanFilterModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiCanFilterController getController() {
        return controller;
    }

    /** The stored filters, with the CAN ids of the filter now active. */
    @Override
    public void list(ExecuteConsumer<CanFilterDataModel> consumer) {
        CanFilterDataModel model = getController().$model();
        List<CanFilterInfoEntity> infos = new ArrayList<>();
        List<CanFilterSettingsInfoEntity> stored = CanFilterTableDao.get().query();
        if (stored != null) {
            for (CanFilterSettingsInfoEntity entity : stored) {
                CanFilterInfoEntity info = new CanFilterInfoEntity();
                info.canId = entity.getCanId();
                info.remark = entity.getRemark();
                infos.add(info);
            }
        }
        model.setInfos(infos);
        if (model.getCanFilterIds() == null) {
            model.setCanFilterIds(new ArrayList<>());
        }
        model.setSuccessful(true);
        accept(consumer, model);
    }

    @Override
    public void saveOrUpdate(CanFilterSettingsInfoEntity entity, ExecuteConsumer<CanFilterDataModel> consumer) {
        CanFilterDataModel model = getController().$model();
        model.setSuccessful(CanFilterTableDao.get().save(entity) > 0);
        accept(consumer, model);
    }

    @Override
    public void delete(List<CanFilterSettingsInfoEntity> entities, ExecuteConsumer<CanFilterDataModel> consumer) {
        CanFilterDataModel model = getController().$model();
        if (entities != null && !entities.isEmpty()) {
            CanFilterTableDao.get().delete(entities);
        }
        model.setSuccessful(true);
        accept(consumer, model);
    }

    /**
     * Switches the filter on the CAN ids in select (comma separated) on, or the filter off; the ids
     * now filtered are kept in the data model.
     */
    @Override
    public void setActive(String select, boolean active, boolean checked, ExecuteConsumer<CanFilterDataModel> consumer) {
        String ids = active && select != null ? select : "";
        getController().setActive(ids, active).execute(model -> {
            if (model.isSuccessful()) {
                model.setCanFilterIds(ids.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(ids.split(","))));
            }
            consumer.accept(model);
        });
    }

    private static void accept(ExecuteConsumer<CanFilterDataModel> consumer, CanFilterDataModel model) {
        try {
            consumer.accept(model);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
