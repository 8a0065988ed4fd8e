/*
 * Base for fault-code clear handlers: accept converts payload element 0 to a DtcInfoDataModel and
 * forwards it unchanged to onClearDtcInfo.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;

import java.util.List;

public abstract class OnDtcClearListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> data) {
        onClearDtcInfo(obtainParameter(data, 0, DtcInfoDataModel.class));
    }

    protected abstract void onClearDtcInfo(DtcInfoDataModel model);
}
