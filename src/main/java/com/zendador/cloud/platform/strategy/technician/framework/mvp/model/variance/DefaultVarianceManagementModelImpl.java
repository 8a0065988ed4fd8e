package com.zendador.cloud.platform.strategy.technician.framework.mvp.model.variance;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDetectionPageMenuController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.MenuInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultSimpleDetectionMenuPageModelImpl;
import com.zendador.cloud.platform.strategy.technician.dao.VarianceInfoDao;
import com.zendador.cloud.platform.strategy.technician.framework.controller.variance.RmiVarianceManagementController;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.variance.IDefaultVarianceManagementFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

/** The menu of the variance management controller; submit and check out send the ECU's latest check. */
public class DefaultVarianceManagementModelImpl extends DefaultSimpleDetectionMenuPageModelImpl
        implements IDefaultVarianceManagementFunction.Model {

    @ControllerInject(name = RmiVarianceManagementController.ControllerName)
    protected RmiVarianceManagementController varianceController;

    public DefaultVarianceManagementModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiDetectionPageMenuController getController() {
        return varianceController;
    }

    @Override
    public void submit(ExecuteConsumer<MenuInfoDataModel> consumer) {
        varianceController.submit(VarianceInfoDao.newInstance().queryLastByEcu()).execute(consumer);
    }

    @Override
    public void checkOut(ExecuteConsumer<MenuInfoDataModel> consumer) {
        varianceController.checkOut(VarianceInfoDao.newInstance().queryLastByEcu()).execute(consumer);
    }
}
