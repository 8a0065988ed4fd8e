/*
 * Serves the detection$diagnosis$code_info route with the inherited code-info screen, using a
 * DefaultVHGCodeInfoFragment as its content.
 */
package com.zendador.cloud.platform.vhg.technician.ui.activities;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresViewPnl;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultCodeInfoActivity;
import com.zendador.cloud.platform.vhg.technician.framework.mvp.view.DefaultVHGCodeInfoFragment;

@RouterName("detection$diagnosis$code_info")
@RequiresViewPnl("detection$diagnosis$code_info")
@UmengPageTrace
public class DefaultVHGCodeInfoActivity extends DefaultCodeInfoActivity {
    @Override
    protected Fragment onProvideFragment() {
        // Creates the fragment on the first call only and caches it in the inherited field, so
        // each later call returns that instance.
        return (Fragment) (fragment != null?fragment : (fragment = new DefaultVHGCodeInfoFragment()));
    }
}
