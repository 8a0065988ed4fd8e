/*
 * Base for handlers that request the selected DBC file: accept converts payload element 0 to a
 * CanBusMsg.GetSelectedDbcFile and forwards it unchanged to onGetSelectedDbcFile.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.CanBusMsg;

import java.util.List;

public abstract class OnCanBusGetSelectedDbcFileListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> data) {
        onGetSelectedDbcFile(obtainParameter(data, 0, CanBusMsg.GetSelectedDbcFile.class));
    }

    protected abstract void onGetSelectedDbcFile(CanBusMsg.GetSelectedDbcFile msg);
}
