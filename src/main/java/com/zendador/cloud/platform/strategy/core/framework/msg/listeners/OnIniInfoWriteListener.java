/*
 * Counterpart to the ini read listener with the same payload type: the first argument, requested
 * as an IniInfoDataModel, goes to onWriteIniInfo.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.IniInfoDataModel;

import java.util.List;

public abstract class OnIniInfoWriteListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        int index = 0;
        // Only the argument at index 0 is consulted.
        onWriteIniInfo(obtainParameter(args, index++, IniInfoDataModel.class));
    }

    protected abstract void onWriteIniInfo(IniInfoDataModel model);

}
