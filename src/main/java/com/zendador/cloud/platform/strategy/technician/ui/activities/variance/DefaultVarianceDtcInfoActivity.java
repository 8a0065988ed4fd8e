/*
 * Reuses the diagnosis DTC info screen for variance detection and swaps only its fragment: the
 * inherited fragment field gets a variance fragment on first call, and that instance is returned
 * afterwards.
 */
package com.zendador.cloud.platform.strategy.technician.ui.activities.variance;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultDtcInfoActivity;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.view.variance.DefaultVarianceDtcInfoFragment;

@RouterName("detection$variance$dtc_info")
public class DefaultVarianceDtcInfoActivity extends DefaultDtcInfoActivity {

    @Override
    protected Fragment onProvideFragment() {
        if (null == fragment)
            fragment = new DefaultVarianceDtcInfoFragment();
        return fragment;
    }
}
