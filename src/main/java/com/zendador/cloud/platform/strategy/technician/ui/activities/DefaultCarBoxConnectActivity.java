/*
 * Hosts the car-box connection fragment and makes leaving the screen count as a failed connection.
 * Any back navigation, from onBackPressed or the back key, first reports CONNECT_FAILURE to the
 * DeviceConnectHelper singleton before the activity closes.
 */
package com.zendador.cloud.platform.strategy.technician.ui.activities;

import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.strategy.core.helper.DeviceConnectHelper;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.view.DefaultCarBoxConnectFragment;

@RouterName("app$car_box_connect")
public class DefaultCarBoxConnectActivity extends DefaultFragmentActivity {

    @Override
    protected Fragment onProvideFragment() {
        // Returns a new fragment on every call; no instance is cached in a field.
        return new DefaultCarBoxConnectFragment();
    }

    @Override
    public void onBackPressed() {
        DeviceConnectHelper.getInstance().connectStatus(DeviceConnectHelper.ConnectEvent.CONNECT_FAILURE);

        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            // Back is routed to onBackPressed directly and super.onKeyDown is not called for it,
            // so the failure report and close happen on key down.
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }
}
