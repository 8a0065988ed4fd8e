/*
 * Serves the detection$diagnosis$ini_info route with the inherited INI-info screen, supplying a
 * DefaultVHGIniInfoFragment as its content.
 */
package com.zendador.cloud.platform.vhg.technician.ui.activities;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresViewPnl;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultIniInfoActivity;
import com.zendador.cloud.platform.vhg.technician.framework.mvp.view.DefaultVHGIniInfoFragment;

@RouterName("detection$diagnosis$ini_info")
@RequiresViewPnl("detection$diagnosis$ini_info")
@UmengPageTrace
public class DefaultVHGIniInfoActivity extends DefaultIniInfoActivity {

    @Override
    protected Fragment onProvideFragment() {
        // Creates the fragment on the first call only and stores it in the inherited field, so
        // each later call returns that instance.
        return (Fragment) (fragment != null ? fragment : (fragment = new DefaultVHGIniInfoFragment()));
    }
}
