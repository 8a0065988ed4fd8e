package com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter.variance;

import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.ParameterMonitorType;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultParameterTestCurveChartPresenterImpl;

/** The variance parameter test: once the box monitors the chosen parameters, the variance monitor screen opens. */
public class DefaultVarianceParameterTestCurveChartPresenterImpl extends DefaultParameterTestCurveChartPresenterImpl {

    @Override
    protected void showMonitorActivity(ParameterMonitorType monitorType) {
        if (monitorType == ParameterMonitorType.GeneralMonitoring) {
            RouterWrapper.startActivity(getContext(), "detection$variance$parameter_test_monitor");
        } else {
            super.showMonitorActivity(monitorType);
        }
    }
}
