/*
 * Reuses the diagnosis DTC item screen for variance detection and swaps only its fragment: the
 * inherited fragment field gets a variance fragment on first call, and that instance is returned
 * afterwards.
 */
package com.zendador.cloud.platform.strategy.technician.ui.activities.variance;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultDtcItemActivity;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.view.variance.DefaultVarianceDtcItemFragment;

@RouterName("detection$variance$dtc_item")
public class DefaultVarianceDtcItemActivity extends DefaultDtcItemActivity {

    @Override
    protected Fragment onProvideFragment() {
        if (null == fragment)
            fragment = new DefaultVarianceDtcItemFragment();
        return fragment;
    }
}
