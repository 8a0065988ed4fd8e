package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCurveChartTestController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DefaultTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultCurveChartTestFunction;

/**
 * Model of the curve chart tests (parameter and dynamic test monitors): start, stop and each
 * recorded sample go through the controller the presenter chose.
 */
public class DefaultCurveChartTestModelImpl<DM extends DefaultTestDataModel> extends DefaultModel<DM>
        implements IDefaultCurveChartTestFunction.Model<DM> {

    private final RmiCurveChartTestController<DM> controller;

    public DefaultCurveChartTestModelImpl(Context context, RmiCurveChartTestController<DM> controller) {
        super(context);
        this.controller = controller;
    }

    @Override
    public RmiCurveChartTestController<DM> getController() {
        return controller;
    }

    @Override
    public void recording(ExecuteConsumer<ParameterMonitorDataModel> executeConsumer) {
        getController().recording().execute(executeConsumer);
    }

    @Override
    public void start(ExecuteConsumer<DM> executeConsumer) {
        getController().start().execute(executeConsumer);
    }

    @Override
    public void stop(ExecuteConsumer<DM> executeConsumer) {
        getController().stop().execute(executeConsumer);
    }
}
