/*
 * Presenter for the curve-chart parameter test, built on the generic curve-chart presenter with a
 * parameter test data model. While the model is being created, it looks up a named controller,
 * initialises that controller's data model and passes the controller to the model.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCurveChartTestController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultCurveChartTestFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultCurveChartTestModelImpl;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

/**
 * 参数测试-曲线图表 默认presenter
 */

public class DefaultParameterTestCurveChartPresenterImpl extends DefaultCurveChartTestPresenterImpl<ParameterTestDataModel> {

    @Override
    protected IDefaultCurveChartTestFunction.Model<ParameterTestDataModel> onCreateModel(Context context) {
        // The controller name comes from getCurveChartTestControllerName, and the result is cast
        // to the RMI controller type, so the registered controller must be of that type or the
        // cast throws.
        this.controller = (RmiCurveChartTestController) ControllerSupportWrapper
                .getController(getCurveChartTestControllerName());
        // The controller's data model is initialised before the model that uses it is constructed.
        this.controller.initDataModel().execute();
        return new DefaultCurveChartTestModelImpl<>(context, this.controller);
    }

    @Override
    protected String getCurveChartTestControllerName() {
        // Lookup key that the parent flow passes to ControllerSupportWrapper.
        return "parameterTestController";
    }

}
