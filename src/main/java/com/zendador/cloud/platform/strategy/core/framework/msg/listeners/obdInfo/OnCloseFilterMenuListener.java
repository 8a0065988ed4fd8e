/*
 * Unwraps a filter menu close message: accept reads payload entry 0 as OBDInfoMsg.ParamData and
 * passes only its paramData list to onCloseFilterMenu. The wrapper's field is read at once, so
 * entry 0 must resolve to a non-null wrapper.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.OBDInfoMsg;

import java.util.List;

public abstract class OnCloseFilterMenuListener extends DefaultMessageListener {
    @Override
    protected void accept(List<Object> data) {
        onCloseFilterMenu(obtainParameter(data, 0, OBDInfoMsg.ParamData.class).paramData);
    }
    protected abstract void onCloseFilterMenu(List<ValueFormData> paramDataList);
}
