/*
 * Reuses the diagnosis dynamic test screen for variance detection with a curve-chart fragment,
 * which is stored in the inherited fragment field on first call and returned unchanged afterwards.
 */
package com.zendador.cloud.platform.strategy.technician.ui.activities.variance;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultDynamicTestActivity;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.view.variance.DefaultVarianceDynamicCurveChartTestFragment;

@RouterName("detection$variance$dynamic_test")
public class DefaultVarianceDynamicTestActivity extends DefaultDynamicTestActivity {

    @Override
    protected Fragment onProvideFragment() {
        if (null == fragment)
            fragment = new DefaultVarianceDynamicCurveChartTestFragment();
        return fragment;
    }
}
