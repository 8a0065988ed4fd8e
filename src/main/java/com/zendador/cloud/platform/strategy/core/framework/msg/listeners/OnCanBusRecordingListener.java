/*
 * Base for CAN bus recording handlers: accept converts payload element 0 to a CanBusMsg.Recording
 * and forwards it unchanged to onRecording.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.CanBusMsg;

import java.util.List;

public abstract class OnCanBusRecordingListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> data) {
        onRecording(obtainParameter(data, 0, CanBusMsg.Recording.class));
    }

    protected abstract void onRecording(CanBusMsg.Recording msg);
}
