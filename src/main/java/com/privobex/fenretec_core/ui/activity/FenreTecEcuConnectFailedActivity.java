/*
 * A screen that shows the FenreTec fragment for a failed ECU connection, inside the default
 * fragment container.
 */
package com.privobex.fenretec_core.ui.activity;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.privobex.fenretec_core.config.FenreTecRouterTable;
import com.privobex.fenretec_core.ui.framework.mvp.view.FenreTecEcuConnectFailedFragment;

/**
 * Route key comes from FenreTecRouterTable.Connect. A new fragment is built on every call.
 */
@RouterName(FenreTecRouterTable.Connect.ECU_CONNECT_FAILED)
public class FenreTecEcuConnectFailedActivity extends DefaultFragmentActivity {
    @Override
    protected Fragment onProvideFragment() {
        return new FenreTecEcuConnectFailedFragment();
    }
}
