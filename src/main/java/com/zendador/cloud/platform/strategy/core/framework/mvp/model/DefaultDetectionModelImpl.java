package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bean.DetectionMenuData;
import com.zendador.cloud.platform.strategy.core.bridge.RouterControllerBridge;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDetectionMenuController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DetectionMenuDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultDetectionMenuFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

/**
 * Model of the detection menu: each menu entry forwards, by its router name, through the matching
 * call of the injected controller.
 */
public class DefaultDetectionModelImpl extends DefaultModel<DetectionMenuDataModel> implements IDefaultDetectionMenuFunction.Model {

    @ControllerInject(name = RmiDetectionMenuController.ControllerName)
    protected RmiDetectionMenuController controller;

    public DefaultDetectionModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiDetectionMenuController getController() {
        return controller;
    }

    @Override
    public void disconnect(ExecuteConsumer<DetectionMenuDataModel> consumer) {
        getController().disconnect().execute(consumer);
    }

    @Override
    public void config(ExecuteConsumer<DetectionMenuDataModel> consumer) {
        getController().config().execute(consumer);
    }

    @Override
    public void forwardOneKey(ExecuteConsumer<DetectionMenuDataModel> consumer) {
        getController().forwardOneKey().execute(consumer);
    }

    @Override
    public void onShowMenuList(ExecuteConsumer<DetectionMenuDataModel> consumer) {
        getController().showMenuList().execute(consumer);
    }

    /** An entry of no known page hands the data model back unchanged. */
    @Override
    public void onMenuClick(MenuInfo<DetectionMenuData> menuInfo, ExecuteConsumer<DetectionMenuDataModel> consumer) {
        String routerName = menuInfo.getData().getRouterName();
        if (RouterControllerBridge.RouterNameHelper.get_detection_diagnosis().equals(routerName)) {
            getController().forwardDiagnosis().execute(consumer);
        } else if (RouterControllerBridge.RouterNameHelper.get_detection_rewrite().equals(routerName)) {
            getController().forwardRewrite().execute(consumer);
        } else if ("detection$remote".equals(routerName)) {
            getController().forwardRemote().execute(consumer);
        } else if ("detection$annual_survey".equals(routerName)) {
            getController().forwardAnnualSurvey().execute(consumer);
        } else if ("detection$obd_info".equals(routerName)) {
            getController().forwardOBDInfo().execute(consumer);
        } else if ("detection$one_key".equals(routerName)) {
            getController().forwardOneKey().execute(consumer);
        } else {
            try {
                consumer.accept(getDataModel());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
