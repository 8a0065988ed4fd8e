package com.zendador.cloud.platform.strategy.core.ui.activities.detection.vehicle;

import com.zendador.cloud.platform.strategy.core.bridge.RouterControllerBridge;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.DefaultSimpleDetectionPageMenuActivity;

/**
 * The vehicle's detection page menu (diagnosis or rewrite), as the assembly one in ..detection.assembly:
 * a remote notification forwards again to the route the subclass names.
 * (Written by the diag-sdk part for its FenreTec vehicle page menus, its only subclasses.)
 */
public abstract class AbstractVehicleDetectionPageMenuActivity extends DefaultSimpleDetectionPageMenuActivity {

    @Override
    public void onRemoteNotifyForwarded() {
        if (getRemoteModeBridge().isTechnicianRemote()) {
            RouterControllerBridge
                    .router()
                    .forward(getRouterName())
                    .execute(RouterDataModel::clearResult);
        }
    }

    /**
     * Names the route that is forwarded to on remote notification.
     */
    protected abstract String getRouterName();
}
