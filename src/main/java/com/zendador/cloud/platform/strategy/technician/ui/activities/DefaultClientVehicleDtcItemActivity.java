package com.zendador.cloud.platform.strategy.technician.ui.activities;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.onekey.DefaultVehicleDtcItemActivity;
import com.zendador.cloud.platform.strategy.technician.ui.fragments.detection.onekey.DefaultClientVehicleDtcItemFragment;

/**
 * The technician's one-key DTC item screen: core's screen with the technician's item fragment.
 */
@RouterName("detection$one_key$dtc_item")
public class DefaultClientVehicleDtcItemActivity extends DefaultVehicleDtcItemActivity {

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) fragment = new DefaultClientVehicleDtcItemFragment();
        return fragment;
    }
}
