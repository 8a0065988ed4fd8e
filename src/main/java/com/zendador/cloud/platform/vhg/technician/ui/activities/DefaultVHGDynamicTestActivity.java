/*
 * Serves the detection$diagnosis$dynamic_test route with the inherited dynamic-test screen, using
 * the curve-chart fragment DefaultVHGDynamicCurveChartTestFragment as its content.
 */
package com.zendador.cloud.platform.vhg.technician.ui.activities;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresViewPnl;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultDynamicTestActivity;
import com.zendador.cloud.platform.vhg.technician.framework.mvp.view.DefaultVHGDynamicCurveChartTestFragment;

@RouterName("detection$diagnosis$dynamic_test")
@RequiresViewPnl("detection$diagnosis$dynamic_test")
@UmengPageTrace
public class DefaultVHGDynamicTestActivity extends DefaultDynamicTestActivity {

    @Override
    protected Fragment onProvideFragment() {
        // Creates the curve-chart fragment once and keeps it in the inherited field, so later
        // calls return the cached instance.
        return (Fragment) (fragment != null ? fragment : (fragment = new DefaultVHGDynamicCurveChartTestFragment()));
    }
}
