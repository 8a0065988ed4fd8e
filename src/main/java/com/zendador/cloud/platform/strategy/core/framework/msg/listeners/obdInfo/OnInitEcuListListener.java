/*
 * Forwards an ECU list initialisation message: accept reads payload entry 0 as a
 * DefaultOBDInfoDataModel and passes it to onInitEcuList, which subclasses implement; other
 * entries are ignored.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDataModel;

import java.util.List;

public abstract class OnInitEcuListListener extends DefaultMessageListener {
    @Override
    protected void accept(List<Object> data) {
        onInitEcuList(obtainParameter(data, 0, DefaultOBDInfoDataModel.class));
    }
    protected abstract void onInitEcuList(DefaultOBDInfoDataModel model);
}
