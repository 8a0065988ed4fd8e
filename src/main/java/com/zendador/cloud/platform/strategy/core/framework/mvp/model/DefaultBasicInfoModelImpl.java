/*
 * Reads the product's basic information through the injected controller and delivers the result to
 * the caller's consumer.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiBasicInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.BasicInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultBasicInfoFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class DefaultBasicInfoModelImpl extends DefaultModel<BasicInfoDataModel>
        implements IDefaultBasicInfoFunction.Model{

    /**
     * The field is resolved by the injection name productBasicInfoController and is not assigned
     * in this class.
     */
    @ControllerInject(name = "productBasicInfoController")
    protected RmiBasicInfoController controller;

    public DefaultBasicInfoModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiBasicInfoController getController() {
        return controller;
    }

    /**
     * Creates the controller's read operation and executes it at once with the consumer. The model
     * caches nothing, so each call reads again.
     */
    @Override
    public void readBasicInfo(ExecuteConsumer<BasicInfoDataModel> consumer) {
        getController()
                .readBasicInfo()
                .execute(consumer);
    }
}
