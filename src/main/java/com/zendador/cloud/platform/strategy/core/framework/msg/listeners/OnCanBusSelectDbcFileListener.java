/*
 * Base for DBC file selection handlers: accept converts payload element 0 to a CanBusDataModel and
 * forwards it unchanged to onSelectDbcFile.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;

import java.util.List;

public abstract class OnCanBusSelectDbcFileListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> data) {
        onSelectDbcFile(obtainParameter(data, 0, CanBusDataModel.class));
    }

    protected abstract void onSelectDbcFile(CanBusDataModel msg);
}
