/*
 * Maps the "app$car_box_connect" route to the default car-box connect activity, overriding
 * onProvideFragment so that each call hosts a new FenreTecCarBoxConnectFragment.
 */
package com.privobex.fenretec_technician.ui.activity;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.technician.ui.activities.DefaultCarBoxConnectActivity;
import com.privobex.fenretec_technician.ui.framework.mvp.view.FenreTecCarBoxConnectFragment;

@RouterName("app$car_box_connect")
public class FenreTecCarBoxConnectActivity extends DefaultCarBoxConnectActivity {
    @Override
    protected Fragment onProvideFragment() {
        return new FenreTecCarBoxConnectFragment();
    }
}
