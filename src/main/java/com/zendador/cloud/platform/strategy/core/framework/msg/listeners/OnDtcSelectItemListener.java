/*
 * Base for fault-code item selection handlers: accept converts payload element 0 to a
 * DtcInfoDataModel and forwards it unchanged to onSelectDtcItem.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;

import java.util.List;

public abstract class OnDtcSelectItemListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> data) {
        onSelectDtcItem(obtainParameter(data, 0, DtcInfoDataModel.class));
    }

    protected abstract void onSelectDtcItem(DtcInfoDataModel model);
}
