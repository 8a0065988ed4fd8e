/*
 * Base for code-info read handlers: accept converts payload element 0 to a CodeInfoDataModel and
 * forwards it unchanged to onReadCodeInfo.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CodeInfoDataModel;

import java.util.List;

public abstract class OnCodeInfoReadListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> data) {
        onReadCodeInfo(obtainParameter(data, 0, CodeInfoDataModel.class));
    }

    protected abstract void onReadCodeInfo(CodeInfoDataModel model);
}
