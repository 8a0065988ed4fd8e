/*
 * Plugs the auxiliary ECU connect fragment into the technician ECU connect activity under its own
 * route name.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view.DefaultAuxEcuConnectFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.view.DefaultEcuConnectFragment;
import com.zendador.cloud.platform.strategy.technician.ui.activities.DefaultEcuConnectActivity;

@UmengPageTrace
@RouterName(value = "detection$menu$assembly")
public class DefaultAuxEcuConnectActivity extends DefaultEcuConnectActivity {

    /**
     * The field is typed as the base DefaultEcuConnectFragment, but the instance created below is
     * the auxiliary subclass.
     */
    protected DefaultEcuConnectFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        // The fragment is created on the first call and returned unchanged after that.
        if(fragment == null){
            fragment=new DefaultAuxEcuConnectFragment();
        }
        return fragment;
    }
}
