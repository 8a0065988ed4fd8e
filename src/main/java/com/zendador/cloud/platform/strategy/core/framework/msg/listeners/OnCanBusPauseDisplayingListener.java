/*
 * Base for CAN display-pause handlers: accept converts payload element 0 to a
 * CanBusMsg.PauseDisplaying and forwards it unchanged to onPauseDisplaying for the subclass to act
 * on.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.CanBusMsg;

import java.util.List;

public abstract class OnCanBusPauseDisplayingListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> data) {
        onPauseDisplaying(obtainParameter(data, 0, CanBusMsg.PauseDisplaying.class));
    }

    protected abstract void onPauseDisplaying(CanBusMsg.PauseDisplaying msg);
}
