/*
 * Base for CAN bus tab-change handlers: accept converts payload element 0 to a CanBusMsg.ChangeTab
 * and forwards it unchanged to onChangeTab.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.CanBusMsg;

import java.util.List;

public abstract class OnCanBusChangeTabListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> data) {
        onChangeTab(obtainParameter(data, 0, CanBusMsg.ChangeTab.class));
    }

    protected abstract void onChangeTab(CanBusMsg.ChangeTab msg);
}
