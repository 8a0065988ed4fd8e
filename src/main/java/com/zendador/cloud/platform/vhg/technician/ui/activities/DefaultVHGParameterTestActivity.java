/*
 * Serves the detection$diagnosis$parameter_test route with the inherited parameter-test screen,
 * using the curve-chart fragment DefaultVHGParameterCurveChartTestFragment as its content.
 */
package com.zendador.cloud.platform.vhg.technician.ui.activities;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresViewPnl;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultParameterTestActivity;
import com.zendador.cloud.platform.vhg.technician.framework.mvp.view.DefaultVHGParameterCurveChartTestFragment;

@RouterName("detection$diagnosis$parameter_test")
@RequiresViewPnl("detection$diagnosis$parameter_test")
@UmengPageTrace
public class DefaultVHGParameterTestActivity extends DefaultParameterTestActivity {

    @Override
    protected Fragment onProvideFragment() {
        // Builds the curve-chart fragment once and caches it in the inherited field, so repeated
        // calls return the same instance.
        return (Fragment) (fragment != null ? fragment : (fragment = new DefaultVHGParameterCurveChartTestFragment()));
    }
}
