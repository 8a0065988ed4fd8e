/*
 * Forwards a base data load message: accept reads payload entry 0 as a DefaultOBDInfoBaseDataModel
 * and passes it to onloadData, which shares its name with the DTC loading hook but takes the base
 * model.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoBaseDataModel;

import java.util.List;

public abstract class OnLoadBaseDataListener extends DefaultMessageListener {
    @Override
    protected void accept(List<Object> data) {
        onloadData(obtainParameter(data, 0, DefaultOBDInfoBaseDataModel.class));
    }
    protected abstract void onloadData(DefaultOBDInfoBaseDataModel model);
}
