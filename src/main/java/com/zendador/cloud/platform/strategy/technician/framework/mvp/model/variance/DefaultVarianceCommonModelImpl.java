package com.zendador.cloud.platform.strategy.technician.framework.mvp.model.variance;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.menu.VarianceCommonType;
import com.zendador.cloud.platform.strategy.core.business.menu.VarianceInfoBaseEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.technician.dao.VarianceInfoDao;
import com.zendador.cloud.platform.strategy.technician.framework.controller.variance.RmiVarianceCommonController;
import com.zendador.cloud.platform.strategy.technician.framework.controller.variance.RmiVarianceManagementController;
import com.zendador.cloud.platform.strategy.technician.framework.datamodel.VarianceCommonDataModel;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.variance.IDefaultVarianceCommonFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

/**
 * The items of the ECU's latest check, of the kind whose entry the variance management opened
 * (its INI entry gives INI, else basic info).
 */
public class DefaultVarianceCommonModelImpl extends DefaultModel<VarianceCommonDataModel>
        implements IDefaultVarianceCommonFunction.Model {

    @ControllerInject(name = RmiVarianceCommonController.ControllerName)
    protected RmiVarianceCommonController controller;

    @ControllerInject(name = RmiVarianceManagementController.ControllerName)
    protected RmiVarianceManagementController menuController;

    public DefaultVarianceCommonModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiVarianceCommonController getController() {
        return controller;
    }

    @Override
    public VarianceCommonType getType() {
        return "detection$variance$ini_info".equals(menuController.$model().getViewName())
                ? VarianceCommonType.INI : VarianceCommonType.BASIC;
    }

    @Override
    public void readCommon(ExecuteConsumer<VarianceCommonDataModel> consumer) {
        controller.$model().setEntity(VarianceInfoDao.newInstance().queryLastByEcu());
        controller.readCommon(getType()).execute(consumer);
    }

    @Override
    public void update(VarianceInfoBaseEntity entity, ExecuteConsumer<VarianceCommonDataModel> consumer) {
        controller.update(entity).execute(consumer);
    }
}
