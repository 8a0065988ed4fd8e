/*
 * Decodes the message's first argument as an IniInfoDataModel and forwards it to onReadIniInfo.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.IniInfoDataModel;

import java.util.List;

public abstract class OnIniInfoReadListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        int index = 0;
        onReadIniInfo(obtainParameter(args, index++, IniInfoDataModel.class));
    }

    /**
     * Implementations get the model unchanged, and later list entries are never read.
     */
    protected abstract void onReadIniInfo(IniInfoDataModel model);

}
