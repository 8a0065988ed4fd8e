/*
 * Base for assembly page menus that keeps the parent's close dialog and status relay. On a remote
 * forward notice it replays the route from getRouterName, only in technician remote mode, and
 * clears the result.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.detection.assembly;

import com.zendador.cloud.platform.strategy.core.bridge.RouterControllerBridge;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.DefaultSimpleDetectionPageMenuActivity;

public abstract class AbstractAssemblyDetectionPageMenuActivity extends DefaultSimpleDetectionPageMenuActivity {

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
     * Route to replay on a remote forward; each subclass supplies its own.
     */
    protected abstract String getRouterName();
}
