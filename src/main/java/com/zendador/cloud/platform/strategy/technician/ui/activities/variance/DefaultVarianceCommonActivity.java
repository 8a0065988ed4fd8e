/*
 * Routed screen for two variance detection pages, basic info and ini info, both shown by one
 * common fragment that onProvideFragment creates on first call and reuses on every later call.
 */
package com.zendador.cloud.platform.strategy.technician.ui.activities.variance;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.view.variance.DefaultVarianceCommonFragment;

@RouterName(value = {
        "detection$variance$basic_info",
        "detection$variance$ini_info",
})
public class DefaultVarianceCommonActivity extends BaseDetectionActivity {

    protected DefaultVarianceCommonFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (null == fragment)
            fragment = new DefaultVarianceCommonFragment();
        return fragment;
    }
}
