package com.zendador.cloud.platform.strategy.core.ui.activities.detection.obdInfo;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresViewPnl;
import com.zendador.cloud.platform.strategy.core.framework.controller.RouterControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnRouterForwardListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.obdInfo.DefaultOBDInfoFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;

/**
 * Screen of the OBD info (route detection$obd_info, from the detection menu, the assembly ECU
 * connection and the expert's forward). The technician's copy closes when the expert forwards.
 */
@RouterName("detection$obd_info")
@RequiresViewPnl("detection$obd_info")
@UmengPageTrace
public class DefaultOBDInfoActivity extends BaseDetectionActivity {

    protected DefaultOBDInfoFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (this.fragment == null) {
            this.fragment = new DefaultOBDInfoFragment();
        }
        return this.fragment;
    }

    @Override
    public void onDisplayTechnicianRemote() {
        OnRouterForwardListener forwardListener = new OnRouterForwardListener() {
            @Override
            public void onForward(RouterDataModel routerDataModel) {
                finish();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(forwardListener);
        RouterControllerHandler.registerForwardListener(forwardListener);
    }
}
