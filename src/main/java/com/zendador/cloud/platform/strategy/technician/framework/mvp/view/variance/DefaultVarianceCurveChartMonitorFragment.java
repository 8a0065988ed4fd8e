package com.zendador.cloud.platform.strategy.technician.framework.mvp.view.variance;

import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultCurveChartMonitorFragment;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter.variance.DefaultVarianceParameterTestCurveChartPresenterImpl;
import com.zendador.nucleus.factory.RequiresPresenter;

/** The monitor of a variance parameter test: the core parameter monitor on the variance parameter test's presenter. */
@RequiresPresenter(DefaultVarianceParameterTestCurveChartPresenterImpl.class)
public class DefaultVarianceCurveChartMonitorFragment extends DefaultCurveChartMonitorFragment.ParameterTest {
}
