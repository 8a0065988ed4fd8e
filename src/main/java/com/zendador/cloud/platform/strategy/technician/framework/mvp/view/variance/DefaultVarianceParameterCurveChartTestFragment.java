package com.zendador.cloud.platform.strategy.technician.framework.mvp.view.variance;

import androidx.fragment.app.Fragment;

import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultParameterCurveChartTestFragment;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter.variance.DefaultVarianceParameterTestCurveChartPresenterImpl;
import com.zendador.nucleus.factory.RequiresPresenter;

/**
 * The parameter test of a variance check: its template page in variance mode (the common parameters marked, no
 * work condition), the monitor opened on the variance route.
 */
@RequiresPresenter(DefaultVarianceParameterTestCurveChartPresenterImpl.class)
public class DefaultVarianceParameterCurveChartTestFragment extends DefaultParameterCurveChartTestFragment {

    @Override
    protected Fragment onProvideFragment() {
        Fragment page = super.onProvideFragment();
        fragment.setVariance(true);
        return page;
    }
}
