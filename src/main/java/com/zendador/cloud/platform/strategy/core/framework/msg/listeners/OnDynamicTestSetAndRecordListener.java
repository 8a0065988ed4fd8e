/*
 * Unpacks the message's first argument as a DynamicTestDataModel and forwards it to
 * onSetAndRecord, so subclasses never handle the raw argument list.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;

import java.util.List;

public abstract class OnDynamicTestSetAndRecordListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        int index = 0;
        // Arguments after the first are ignored.
        onSetAndRecord(obtainParameter(args, index++, DynamicTestDataModel.class));
    }

    protected abstract void onSetAndRecord(DynamicTestDataModel model);

}
