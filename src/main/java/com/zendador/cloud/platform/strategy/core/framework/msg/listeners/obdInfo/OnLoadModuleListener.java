/*
 * Forwards a module load message: accept reads payload entry 0 as an OBDInfoMenuInfo and passes it
 * to onLoadModule, which subclasses implement.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.OBDInfoMenuInfo;

import java.util.List;

public abstract class OnLoadModuleListener extends DefaultMessageListener {
    @Override
    protected void accept(List<Object> data) {
        onLoadModule(obtainParameter(data, 0, OBDInfoMenuInfo.class));
    }
    protected abstract void onLoadModule(OBDInfoMenuInfo model);
}
