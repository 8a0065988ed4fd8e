/*
 * Serves the detection$diagnosis$basic_info route with the inherited basic-info screen, supplying
 * a DefaultVHGBasicInfoFragment as its content.
 */
package com.zendador.cloud.platform.vhg.technician.ui.activities;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresViewPnl;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultBasicInfoActivity;
import com.zendador.cloud.platform.vhg.technician.framework.mvp.view.DefaultVHGBasicInfoFragment;

@RouterName("detection$diagnosis$basic_info")
@RequiresViewPnl("detection$diagnosis$basic_info")
@UmengPageTrace
public class DefaultVHGBasicInfoActivity extends DefaultBasicInfoActivity {
    @Override
    protected Fragment onProvideFragment() {
        // The fragment is built only on the first call and kept in the inherited fragment field,
        // so repeated calls return that same instance.
        return (Fragment) (fragment != null?fragment : (fragment = new DefaultVHGBasicInfoFragment()));
    }
}
