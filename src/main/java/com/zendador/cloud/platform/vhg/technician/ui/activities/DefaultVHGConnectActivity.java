/*
 * Opens the app$car_box_connect route as a plain fragment activity that hosts a
 * DefaultVHGConnectFragment.
 */
package com.zendador.cloud.platform.vhg.technician.ui.activities;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.vhg.technician.framework.mvp.view.DefaultVHGConnectFragment;

@RouterName("app$car_box_connect")
public class DefaultVHGConnectActivity extends DefaultFragmentActivity {

    @Override
    protected Fragment onProvideFragment() {
        // Unlike the diagnosis screens, no instance is cached: each call builds a new fragment
        // through its factory.
        return DefaultVHGConnectFragment.newInstance();
    }

}
