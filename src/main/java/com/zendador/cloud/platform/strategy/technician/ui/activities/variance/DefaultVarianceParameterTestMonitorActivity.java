/*
 * Reuses the diagnosis parameter test monitor screen for variance detection with a curve-chart
 * monitor fragment, which is stored in the inherited fragment field on first call and returned
 * afterwards.
 */
package com.zendador.cloud.platform.strategy.technician.ui.activities.variance;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultParameterTestMonitorActivity;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.view.variance.DefaultVarianceCurveChartMonitorFragment;

@RouterName("detection$variance$parameter_test_monitor")
public class DefaultVarianceParameterTestMonitorActivity extends DefaultParameterTestMonitorActivity {

    @Override
    protected Fragment onProvideFragment() {
        if (null == fragment)
            fragment = new DefaultVarianceCurveChartMonitorFragment();
        return fragment;
    }
}
