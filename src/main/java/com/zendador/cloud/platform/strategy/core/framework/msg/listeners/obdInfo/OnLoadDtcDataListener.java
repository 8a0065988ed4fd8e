/*
 * Forwards a DTC data load message: accept reads payload entry 0 as a DefaultOBDInfoDtcDataModel
 * and passes it to onloadData, which subclasses implement; other entries are ignored.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDtcDataModel;

import java.util.List;

public abstract class OnLoadDtcDataListener extends DefaultMessageListener {
    @Override
    protected void accept(List<Object> data) {
        onloadData(obtainParameter(data, 0, DefaultOBDInfoDtcDataModel.class));
    }
    protected abstract void onloadData(DefaultOBDInfoDtcDataModel model);
}
