/*
 * Forwards a filter parameter list message: accept reads payload entry 0 as a
 * DefaultOBDInfoBaseDataModel and passes it to onSetFilterParamList, which subclasses implement;
 * other entries are ignored.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoBaseDataModel;

import java.util.List;

public abstract class OnSetFilterParamListListener extends DefaultMessageListener {
    @Override
    protected void accept(List<Object> data) {
        onSetFilterParamList(obtainParameter(data, 0, DefaultOBDInfoBaseDataModel.class));
    }
    protected abstract void onSetFilterParamList(DefaultOBDInfoBaseDataModel model);
}
