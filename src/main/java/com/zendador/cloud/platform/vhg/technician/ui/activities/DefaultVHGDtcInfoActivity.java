/*
 * Serves the detection$diagnosis$dtc_info route with the inherited DTC-info screen, supplying a
 * DefaultVHGDtcInfoFragment as its content.
 */
package com.zendador.cloud.platform.vhg.technician.ui.activities;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresViewPnl;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultDtcInfoActivity;
import com.zendador.cloud.platform.vhg.technician.framework.mvp.view.DefaultVHGDtcInfoFragment;

@RouterName("detection$diagnosis$dtc_info")
@RequiresViewPnl("detection$diagnosis$dtc_info")
@UmengPageTrace
public class DefaultVHGDtcInfoActivity extends DefaultDtcInfoActivity {

    @Override
    protected Fragment onProvideFragment() {
        // Builds the fragment on the first call only and caches it in the inherited field, so
        // later calls reuse that instance.
        return (Fragment) (fragment != null ? fragment : (fragment = new DefaultVHGDtcInfoFragment()));
    }
}
