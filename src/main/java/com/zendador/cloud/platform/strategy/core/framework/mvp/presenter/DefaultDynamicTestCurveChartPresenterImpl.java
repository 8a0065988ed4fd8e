package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;

/**
 * Ties the generic curve-chart test presenter to the dynamic test data model. It supplies the
 * fixed controller name string returned from getCurveChartTestControllerName.
 */
public class DefaultDynamicTestCurveChartPresenterImpl
        extends DefaultCurveChartTestPresenterImpl<DynamicTestDataModel> {

    @Override
    protected String getCurveChartTestControllerName() {
        return "dynamicTestController";
    }
}
