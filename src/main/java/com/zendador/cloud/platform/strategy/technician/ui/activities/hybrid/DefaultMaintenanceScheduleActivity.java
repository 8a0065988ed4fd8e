/*
 * Hosts the maintenance-schedule fragment as a routed screen that takes target, code, item id and
 * an ECU-connection flag as route parameters, and passes the hardware back key to that fragment.
 */
package com.zendador.cloud.platform.strategy.technician.ui.activities.hybrid;

import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.strategy.technician.ui.fragments.hybrid.DefaultMaintenanceScheduleFragment;

@RouterName("hybrid$maintenance_schedule")
public class DefaultMaintenanceScheduleActivity extends DefaultFragmentActivity {

    /**
     * Defaults to -1 when the route supplies no target.
     */
    @RouterParam("target") protected Integer target = -1;

    @RouterParam("code") protected String code;

    @RouterParam("item_id") protected String itemId;

    @RouterParam("is_connected_ecu") protected Boolean isConnectedEcu;

    @Override
    protected Fragment onProvideFragment() {
        // The fragment is created once and cached in mFragment, so later calls return the same
        // instance and onKeyDown can reach it.
        if (mFragment == null)
            mFragment = DefaultMaintenanceScheduleFragment.newInstance();
        return mFragment;
    }

    DefaultMaintenanceScheduleFragment mFragment;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes back so the fragment decides what it means; before the fragment
        // exists the key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && mFragment != null) {
            mFragment.onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
