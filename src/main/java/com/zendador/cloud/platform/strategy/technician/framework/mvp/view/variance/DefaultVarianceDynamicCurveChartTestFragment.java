package com.zendador.cloud.platform.strategy.technician.framework.mvp.view.variance;

import androidx.fragment.app.Fragment;

import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultDynamicCurveChartTestFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.IndicatorViewPager;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultDynamicTestPagerAdapter;
import com.zendador.cloud.platform.strategy.core.ui.fragments.detection.DefaultDynamicTestFragment;
import com.zendador.cloud.platform.strategy.core.ui.fragments.detection.DefaultDynamicTestParameterFragment;

/**
 * The dynamic test of a variance check: the core dynamic test whose parameter page is in variance mode (the common
 * parameters marked, no work condition).
 */
public class DefaultVarianceDynamicCurveChartTestFragment extends DefaultDynamicCurveChartTestFragment {

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) fragment = new VarianceTestPages();
        return fragment;
    }

    /** The dynamic test's pages, the parameter page set to variance mode before its view is made. */
    public static class VarianceTestPages extends DefaultDynamicTestFragment {
        @Override
        protected void initIndicatorViewPager(IndicatorViewPager viewPager) {
            super.initIndicatorViewPager(viewPager);
            ((DefaultDynamicTestParameterFragment) pagerAdapter
                    .getFragmentForPage(DefaultDynamicTestPagerAdapter.INDEX_PARAMETER)).setVariance(true);
        }
    }
}
