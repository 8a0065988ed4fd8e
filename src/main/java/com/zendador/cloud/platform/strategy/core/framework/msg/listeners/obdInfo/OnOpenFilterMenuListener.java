/*
 * Unwraps a filter menu open message: accept reads payload entry 0 as OBDInfoMsg.ParamData and
 * passes only its paramData list to onOpenFilterMenu. The wrapper's field is read at once, so
 * entry 0 must resolve to a non-null wrapper.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.OBDInfoMsg;

import java.util.List;

public abstract class OnOpenFilterMenuListener extends DefaultMessageListener {
    @Override
    protected void accept(List<Object> data) {
        onOpenFilterMenu(obtainParameter(data, 0, OBDInfoMsg.ParamData.class).paramData);
    }
    protected abstract void onOpenFilterMenu(List<ValueFormData> paramDataList);
}
